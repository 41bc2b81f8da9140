#!/usr/bin/env python3
"""Stand-in for the vending machine's controller board, not its firmware: it serves the SDK's frames
on a pseudo-terminal so that the SDK's own code can run without a board.

It prints the terminal's path (e.g. /dev/pts/3) on one line, then serves until it is killed; the SDK
connects with that path less /dev/, e.g. Connect("pts/3", 9600). A frame is '$', length L, command,
L-2 payload bytes, the XOR of the bytes from L to the last payload byte, CR, LF; replies are laid out
the same way. Bytes before a '$', a frame with a wrong check and an unknown command get no answer.
Its state starts at zeros and comes only from the frames it was sent.
"""
import os
import tty

DONE = 2  # Motor_Done
OK = b"\x61"  # Para_SetOK
EMPTY = bytes(17)  # a count and 16 data bytes

status = {"motion": [0, 0], "flow": [0, 0, 0], "manual": [0, 0], "scan": [0, 0]}
para = {}  # (axis, type) -> 4 value bytes, low first
tables = {}  # 0x8B scan data, 0x8D row data, (0x8F, row) column data -> count and 16 bytes
QUERIES = {0x83: "motion", 0x85: "flow", 0x87: "manual"}


def xor(data):
    check = 0
    for byte in data:
        check ^= byte
    return check


def answer(cmd, length, p):
    """The reply's command and payload for a frame, or None where no reply is due."""
    if length == 2 and cmd == 0x41:
        return 0xC1, b""
    if length == 2 and cmd == 0x69:
        status.update(motion=[0, 0], flow=[0, 0, 0], manual=[0, 0], scan=[0, 0])
        return 0x96, b""
    if length == 2 and cmd == 0x78:
        return cmd, b"\x00"
    if length == 7 and cmd in (0x74, 0x76):  # SetPara: 't' axis 0, 'v' axis 1
        para[cmd == 0x76, p[0]] = p[1:5]
        return cmd, bytes([p[0], 0])
    if length == 3 and cmd in (0x75, 0x77):  # GetPara: 'u' axis 0, 'w' axis 1
        return cmd, bytes([p[0]]) + para.get((cmd == 0x77, p[0]), bytes(4))
    if length == 2 and cmd in QUERIES:
        return cmd, bytes(status[QUERIES[cmd]])
    if length == 2 and cmd == 0x89:
        return cmd, bytes(status["scan"] + [tables.get(0x8B, EMPTY)[0], tables.get(0x8D, EMPTY)[0]])
    if length == 2 and cmd in (0x8A, 0x8C):
        return cmd, tables.get(cmd + 1, EMPTY)
    if length == 3 and cmd == 0x8E:
        return cmd, OK + tables.get((0x8F, p[0]), EMPTY)
    if length == 5 and cmd == 0x82:  # MotorAction
        status["motion"] = [p[0], DONE]
    elif length == 3 and cmd == 0x82:  # EmgStop
        status.update(motion=[0, 0], flow=[0, 0, 0])
    elif length == 5 and cmd == 0x84:
        status["flow"] = [p[1], p[2], DONE]
    elif length == 3 and cmd == 0x86:
        status["manual"] = [p[0], DONE]
    elif length == 3 and cmd == 0x88:
        status["scan"] = [p[0], DONE]
    elif length == 19 and cmd in (0x8B, 0x8D):
        tables[cmd] = p
    elif length == 20 and cmd == 0x8F:
        tables[cmd, p[0]] = p[1:]
    else:
        return None
    return cmd, OK


def main():
    master, slave = os.openpty()
    tty.setraw(slave)
    print(os.ttyname(slave), flush=True)
    pending = bytearray()
    while True:
        pending += os.read(master, 256)
        while True:
            start = pending.find(b"$")
            if start < 0:
                pending.clear()
                break
            del pending[:start]
            if len(pending) < 2 or len(pending) < pending[1] + 4:
                break
            length = pending[1]
            frame = bytes(pending[:length + 4])
            del pending[:length + 4]
            if xor(frame[1:length + 1]) != frame[length + 1]:
                continue
            reply = answer(frame[2], length, frame[3:length + 1])
            if reply:
                body = bytes([len(reply[1]) + 2, reply[0]]) + reply[1]
                os.write(master, b"$" + body + bytes([xor(body)]) + b"\r\n")


if __name__ == "__main__":
    main()
