package android.zqcom;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The SDK's serial port: a device under /dev, set to the baud rate in raw mode without echo.
 */
public class zqcom
{
	private FileInputStream mFileInputStream;
	private FileOutputStream mFileOutputStream;

	/**
	 * Throws SecurityException when the device exists but cannot be read or written, and
	 * IOException when the line cannot be set or the device cannot be opened. flags is unused.
	 */
	public zqcom(File device, int baudrate, int flags) throws SecurityException, IOException
	{
		// Only an existing device is checked here. A missing one falls through to stty, which
		// fails and yields IOException.
		if(device.exists() && (!device.canRead() || !device.canWrite()))
		{
			throw new SecurityException("no read/write permission on "+device);
		}

		Process process=new ProcessBuilder("stty","-F",device.getPath(),String.valueOf(baudrate),"raw","-echo")
			.redirectErrorStream(true).start();
		// All output is read before waitFor so a full pipe cannot stall stty. Merged stderr puts
		// stty's own message into the exception.
		String strOutput=new String(process.getInputStream().readAllBytes());
		try
		{
			if(process.waitFor()!=0)
			{
				throw new IOException("stty failed on "+device+": "+strOutput.trim());
			}
		}
		catch(InterruptedException e)
		{
			throw new IOException(e);
		}

		// The streams are opened only after stty succeeds, so a failed setup leaves nothing open.
		mFileInputStream=new FileInputStream(device);
		mFileOutputStream=new FileOutputStream(device);
	}

	public InputStream getInputStream()
	{
		return mFileInputStream;
	}

	public OutputStream getOutputStream()
	{
		return mFileOutputStream;
	}

	public void Close() throws IOException
	{
		mFileInputStream.close();
		mFileOutputStream.close();
	}
}
