/*
 * Drives a serial-port controller board by building fixed-length binary frames, sending them and
 * checking the replies. Connect opens the port and stores its streams, which write and read then
 * share; every command method needs a successful Connect first, because write returns 0 and read
 * collects nothing while the streams are null. Each request is '$', a length byte counting the
 * command byte through the checksum, the command byte, its payload, an XOR checksum of every byte
 * after '$', and CR LF. A reply is accepted only when read returns the full expected length and
 * XORing from byte 1 through the reply's checksum byte gives zero. Results come back as RC_ codes,
 * or as int arrays whose element 0 holds the code and later elements hold reply bytes.
 */
package android.VendingMachine;

import android.util.Log;
import android.zqcom.zqcom;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class symvdio 
{
	private static String TAG="symvdio";
	
	private static int MaxID = 63;
	private static int MaxInputPort = 0x0F;	//15
	private static int MaxOutputPort = 0x0F;
	
	private static int COMM_WhoareU       = 0x70;
 	
	/**
	 * SY_MV_DIO_Slave_Init sends CMD_Init, and the command byte of its reply must equal
	 * re_CMD_Init.
	 */
	private static int CMD_Init           = 0x69; 
	private static int re_CMD_Init        = 0x96; 
	private static int CMD_Hello          = 0x5A;
	private static int CMD_GetVersion     = 0x5B;
	private static int CMD_SetIP          = 0x71;
	private static int CMD_SavePara       = 0x78;
	/**
	 * Para_SetOK and Para_SetNOK are compared with status byte 3 of the 7-byte acknowledgements in
	 * EmgStop, MotorAction, ManuProc and SelfAutoScan, and with byte 3 of the Get_ColData reply.
	 */
	private static int Para_SetOK         = 0x61;
	private static int Para_SetNOK        = 0x71;

	private static int CMD_WritePort      = 0x51;
	private static int CMD_WriteLine      = 0x52;
	private static int CMD_ReadBackPort   = 0x53;
	private static int CMD_ReadBackLine   = 0x54;

	private static int CMD_ReadPort       = 0x41;
	private static int CMD_ReadLine       = 0x42;
 	private static int CMD_SetIntMode     = 0x43;
 	private static int CMD_IntEnable      = 0x44;
 	private static int CMD_IntEvent       = 0x45;

	/**
	 * These are the only axis numbers SN_MV_SetPara and SN_MV_GetPara accept; any value outside
	 * 0..1 returns RC_INVALID_PARAM before a frame is built.
	 */
	public static int AxialX = 0;//轴号
	public static int AxialY = 1;

	/**
	 * Passed as ParaType and sent as a single byte, so only the low 8 bits of a type value reach
	 * the controller.
	 */
	public static int Para_MaxColRow = 0;//参数类型
	public static int Para_XWorkSpeed = 1;
	public static int Para_Col1Dist = 11;
	public static int Para_Col2Dist = 12;
	public static int Para_Col3Dist = 13;
	public static int Para_Col4Dist = 14;
	
	public static int Motor_Idle = 0;//电机动作状态
	public static int Motor_Busy = 1;
	public static int Motor_Done = 2;

	/**
	 * RC_WRITEERROR is 4, which write also returns on an IOException. No frame built here is
	 * shorter than 6 bytes, so callers see that return value as a length mismatch, and therefore
	 * as a failure.
	 */
	public static int RC_SUCCESS = 0;//返回码
	public static int RC_INVALID_PARAM = 1;
	public static int RC_ERROR = 2;
	public static int RC_NOPERMISSION = 3;
	public static int RC_WRITEERROR = 4;
	public static int RC_READERROR = 5;
		
	/**
	 * Static, so every instance shares it and it holds whichever port the most recent Connect
	 * opened, while in and out belong to the instance that called Connect.
	 */
	private static zqcom mSerialPort = null;
	private OutputStream out = null;
	private InputStream in = null;
	/**
	 * Milliseconds that read keeps polling an idle line; SetTimeOut changes it for every later
	 * command on this instance.
	 */
	private int nTimeout=50;
	private boolean TRUE=true;
	private boolean FALSE=false;
	/**
	 * When true, write and read log each byte sent or received as two-digit hex through Log.v.
	 */
	private boolean bLog=true;
	
	public String SDK_Version()
	{
		return "2.2";
	}

	/**
	 * 
	 * @param nTimeout 设置超时时间，默认50ms
	 */
	public void SetTimeOut(int nTimeout) 
	{
		this.nTimeout=nTimeout;
	}

	public int Connect(String strPort,int nBaudrate)
	{
		// Both arguments are validated before anything is opened, so an empty name or a rate
		// outside the seven listed values returns RC_INVALID_PARAM without touching the port.
		if(strPort.equals(""))
		{
			Log.e(TAG, "the serial path is null");
			return RC_INVALID_PARAM;
		}

		if(nBaudrate!=2400 && nBaudrate!=4800 && nBaudrate!=9600 && 
		   nBaudrate!=19200 && nBaudrate!=38400 && nBaudrate!=57600 &&
		   nBaudrate!=115200)
		{
			Log.e(TAG, String.format("the baudrate %d is not supported",nBaudrate));
			return RC_INVALID_PARAM;
		}
		
		try 
		{
			// The device path is the name prefixed with /dev/, so "ttyS1" opens /dev/ttyS1. The
			// streams are fetched once here and reused by every later write and read.
			mSerialPort = new zqcom(new File("/dev/"+strPort), nBaudrate, 0);
			out=mSerialPort.getOutputStream();
			in=mSerialPort.getInputStream();
			return RC_SUCCESS;
		} 
		catch (SecurityException e) 
		{
			// A SecurityException maps to RC_NOPERMISSION; an IOException instead falls through to
			// the logged failure and RC_ERROR.
			e.printStackTrace();
			return RC_NOPERMISSION;
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		Log.e(TAG, String.format("connect to %s:%d failed",strPort,nBaudrate));
		return RC_ERROR;
	}

	public void disconnect()
	{
		// Closes output, input, then the port inside one try block, so an IOException at any step
		// skips the remaining closes and is only printed.
		try 
		{
			if(out!=null)
				out.close();
			if(in!=null)
				in.close();
			
			if(mSerialPort!=null)
				mSerialPort.Close();
			
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}

	private int write(byte[] byData) 
	{
      // Returns 0 when Connect has not set the stream, the array length on success and
      // RC_WRITEERROR on an IOException. Callers only test whether the result equals the frame
      // length.
      if (out==null)
           return 0;
	  		
      try {
			out.write(byData); 
			if(bLog)
			{
				String strLog=String.format("write[%d]:",byData.length);
				for(int i=0;i<byData.length;i++)
					strLog+=String.format("%02x ",byData[i]);
				Log.v(TAG, strLog);
			}
			return byData.length;
	  } catch (IOException e) {
		e.printStackTrace();
		return RC_WRITEERROR;
	  }
     
	}	
	
	
	private int clear()
	{
		// Discards whatever is already buffered on the input stream and returns the count skip
		// reports. It returns RC_SUCCESS when nothing was waiting, when the stream is missing or
		// after an IOException.
		int nReady=0;
		if(in!=null)
		{
			try 
			{
				nReady = in.available();
				if(nReady>0)
					return (int)in.skip(nReady);
				
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		return RC_SUCCESS;
	}

	private int read(byte[] byRead, int nLen,int nTimeout)  
	{
		// Fills byRead from index 0 and returns how many frame bytes it kept. This may be fewer
		// than nLen when the timeout passes, and callers treat any shortfall as a failed reply.
		int nRead=0;
		
		// A request larger than the buffer is cut down to the buffer length instead of failing.
		if(byRead.length<nLen)
		{
			Log.e(TAG, String.format("the Read buffer is Out of Bound[%d < %d]",byRead.length,nLen));
			nLen=byRead.length;
		}
	  
		if(in!=null)
		{
			int nMaxLen=nLen;
			int nReadReady = 0;
			boolean bTryAgain=false;
		
			long nStart=System.currentTimeMillis();
			long nEnd=System.currentTimeMillis();
		
			try
			{
				// The timeout only ends the loop after a poll finds nothing. While bytes keep
				// arriving, bTryAgain keeps it running past nTimeout so a reply still streaming in
				// is read to its end. With the default 50 ms and an idle line, the checks fall at
				// roughly 20, 40 and 60 ms before the loop stops.
				while(nRead<nMaxLen && ((nEnd-nStart)<=nTimeout || bTryAgain))
				{
					try {
						// Each pass sleeps 20 ms before checking, so even a reply that is already
						// buffered costs at least one sleep.
						Thread.currentThread().sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					nReadReady = in.available();
					// Asking for no more than the bytes still missing leaves any bytes of a
					// following frame in the stream rather than in this buffer.
					if(nReadReady>(nMaxLen-nRead))
						nReadReady= nMaxLen-nRead;
					
					if(nReadReady>0)		        	
					{
						int nReaded=in.read(byRead, nRead, nReadReady);
						if(nReaded>0)
						{
							if(bLog)
							{
								String strLog=String.format("Read[%d]:",nReaded);
								for(int i=0;i<nReaded;i++)
									strLog+=String.format("%02x ",byRead[nRead+i]);
								Log.v(TAG, strLog);
							}
							
							//首字节不是帧头'$'时，丢弃帧头之前的数据
							if(nRead==0 && byRead[0]!='$')
							{
								// Resynchronising only happens while nothing has been kept yet;
								// the search starts at 1 because byte 0 is known not to be '$'.
								// Example: a chunk 00 24 02 gives nFind 1, so two bytes are
								// shifted down and nReaded becomes 2.
								int nFind=0;
								for(int i=1;i<nReaded;i++)
								{
									if(byRead[i]=='$')
									{
										nFind=i;
										break;
									}
								}
								
								if(nFind>0)
								{
									//数据前移
									nReaded-=nFind;
									for(int i=0;i<nReaded;i++)
									{
										byRead[i]=byRead[nFind+i];
									}
								}
								else // 全部不要了(继续读)
								{
									// A chunk with no '$' is dropped entirely. bTryAgain is still
									// set below, so the loop polls again even after the timeout
									// has passed.
									nReaded=0;
								}
								
								if(bLog)
									Log.v(TAG, String.format("Read change to :%d",nReaded));
							}
							
							nRead+=nReaded;
						}
						bTryAgain=true;
					}
					else
					{
						bTryAgain=false;
					}

					nEnd=System.currentTimeMillis();
					
				}
			}
			catch (IOException e) 
		    {
	  			e.printStackTrace();
		    }
		}

		return nRead;
	}
	
	public boolean SY_MV_DIO_Slave_ConnectSts()
	{
		// Sends command 0x41 with checksum 0x02^0x41 = 0x43 and reuses the same 6-byte array to
		// receive the reply.
		byte[] frame=new byte[6];
		int index=0;

		frame[index++]=0x24;
		frame[index++]=0x02;
		frame[index++]=0x41;
		frame[index++]=(byte)(frame[1]^frame[2]);
		frame[index++]=0x0D;
		frame[index++]=0x0A;

		if(write(frame)!=frame.length)
		{
			return false;
		}

		if(read(frame, frame.length, nTimeout) == frame.length)
		{
			// The reply's command byte must be 0xC1, which is 0x41 with the high bit set, and its
			// length, command and checksum bytes must XOR to zero.
			return (frame[2]==(byte)0xc1) & ((frame[1]^frame[2]^frame[3])==0);
		}
		else
		{
			return false;	
		}
	}

	public boolean SY_MV_DIO_Slave_Init()
	{
		// The checksum is 0x02^0x69 = 0x6B. Only the reply's command byte is compared with
		// re_CMD_Init; its checksum byte is not examined.
		byte[] frame=new byte[6];

		frame[0]=0x24;
		frame[1]=0x02;
		frame[2]=(byte)CMD_Init;
		frame[3]=(byte)(frame[1]^frame[2]);
		frame[4]=0x0D;
		frame[5]=0x0A;

		if(write(frame)!=frame.length)
		{
			return FALSE;	
		}
		if(read(frame, frame.length, nTimeout) == frame.length)
		{
			if(frame[2]==(byte)re_CMD_Init)
				return TRUE;
		}
		return FALSE;
	}
	
//////////////////////////////////////////////////////////////////////////////////////
//程函数名称：SY_MV_DIO_SaveParamToFlash 
//指令功能：   将设置好的参数写入Flash保存 
//////////////////////////////////////////////////////////////////////////////////////
	public boolean SY_MV_DIO_SaveParamToFlash()
	{
		byte   CheckSum=0;
		int    j;
 		byte   txData[]=new byte[6];
		byte   rxData[]=new byte[7];
		int    response_len=7;

		int    ByteIndex=0;
		txData[ByteIndex++]=0x24;
		txData[ByteIndex++]=0x02;
		txData[ByteIndex++]=(byte)CMD_SavePara;
		// XOR over bytes 1 and 2 gives 0x02^0x78 = 0x7A, the same value the fixed two-byte frames
		// compute inline.
		CheckSum = 0;   
		for( j=1;j<ByteIndex; j++ )
		{
	    	CheckSum=(byte)(CheckSum^txData[j]);
		}
		txData[ByteIndex++]=CheckSum;
		txData[ByteIndex++]=0x0D;
		txData[ByteIndex++]=0x0A;
		
	    
		if(write(txData)!=txData.length)
		{
			return FALSE;	
		}

		// The 7-byte reply is accepted only with status 0 in byte 3 and with bytes 1 through 4
		// (length, command, status, checksum) XORing to zero. Its command byte is not compared.
		if(read(rxData, response_len, nTimeout) == response_len) 
		{
		  if(rxData[3]==0) 
		  {
    			CheckSum = 0;
    			for ( int m=1;m < 5; m++ )
    		CheckSum=(byte)(CheckSum^rxData[m]);
    			if ( CheckSum ==0 ) 
    			{
    		  	return TRUE;
    			}
    			else
    			{
    		  	return FALSE;
    			}
		  }
		  else
		  {
 		    	return FALSE;
		  }
		}
		else
		{
			return FALSE;
	  }
    }
////////////////////////////////////////////////////////////////////////////////////////////////
//指令名称：  SN_MV_SetPara
//指令功能：  参数设置
//参数说明：  输入参数：轴号(0或1)  参数设置类型 设置值 
//////////////////////////////////////////////////////////////////////////////////////////////////
	public int SN_MV_SetPara( int AxialNo, int ParaType, int Para_Data)
	{
  		int ByteIndex=0,i=0;
  		byte CheckSum=0;
		byte request_len=11;
  		byte txData[]=new byte[request_len];
		byte rxData[]=new byte[request_len-3];
		
  		if((AxialNo < 0) || (AxialNo > 1)) 
		{
  			return RC_INVALID_PARAM;
  		}
  
  		// Axis 0 sends 't' and axis 1 sends 'v', since each axis step adds 2 to the character
  		// code; SN_MV_GetPara uses 'u' and 'w' instead.
  		byte byCmd=(byte)(AxialNo*2+'t');
  
  		ByteIndex=0;
  		txData[ByteIndex++]='$';
  		// Length 7 counts the command, the parameter type, four data bytes and the checksum, so
  		// the whole frame is 11 bytes.
  		txData[ByteIndex++]=0x07;
  		txData[ByteIndex++]=byCmd;
  		
  		//Value
  		txData[ByteIndex++]=(byte)ParaType;
  
  		//参数
  		txData[ByteIndex++]=(byte)((Para_Data>>0) & 0xFF);
  		// Para_Data goes out least significant byte first, so 1000 (0x3E8) is sent as E8 03 00 00;
  		// SN_MV_GetPara decodes values in the same order.
  		txData[ByteIndex++]=(byte)((Para_Data>>8) & 0xFF);
  		txData[ByteIndex++]=(byte)((Para_Data>>16) & 0xFF);
  		txData[ByteIndex++]=(byte)((Para_Data>>24) & 0xFF);
  	
  		CheckSum = 0;  
  		for(i=1; i<ByteIndex; i++ )
  		{
    			CheckSum^=txData[i];
  		}
  		txData[ByteIndex++]=CheckSum;
  		txData[ByteIndex++]=0x0D;
		txData[ByteIndex++]=0x0A;
 
  		if(write(txData)!=txData.length)
		{
		    return RC_WRITEERROR;
		}
  
  		// The reply is 8 bytes: its command byte must echo byCmd, byte 4 must be 0, and bytes 1
  		// through 5 must XOR to zero. A short or missing reply returns RC_WRITEERROR, while a
  		// reply that fails these checks returns RC_READERROR.
  		if(read(rxData,request_len-3, nTimeout)==request_len-3) //len=8
  		{
      	if( rxData[2]==byCmd && rxData[4]==0 ) 
        {
    			CheckSum = 0;
    			for ( i=1;i < 6; i++ )
    		  	CheckSum^=rxData[i];
    			if ( CheckSum ==0 ) 
    			{
    	    		return RC_SUCCESS;
    			}
    			else
    			{
      	  		return RC_READERROR;
    			}
      }
       else
      {
    		 	return RC_READERROR;
      }//ack
  		}
     	else
     	{
     		return RC_WRITEERROR;
     	}//read         
	}
/////////////////////////////////////////////////////////////////////////////////////////////////
//指令名称：  SN_MV_GetPara
//指令功能：  参数读取
//参数说明：  输入参数：轴号(0或1)  参数类型 
//////////////////////////////////////////////////////////////////////////////////////////
	public int[] SN_MV_GetPara(int AxialNo, int ParaType)
	{
  		int ByteIndex=0,i=0;
  		byte CheckSum=0;
   		byte request_len=7;
  		byte txData[]=new byte[request_len];
		byte rxData[]=new byte[11];
		// nRet[0] carries the RC_ code; nRet[1] is set only on success and stays 0 otherwise.
		int[] nRet=new int[2];
		byte byCmd;

  		if(AxialNo < 0 || AxialNo > 1) 
		{
			nRet[0]=RC_INVALID_PARAM;
  			return nRet;
  		}
  
  		if(AxialNo==0)
    	byCmd = 'u';
  		else
    			byCmd = 'w';
  	
  		ByteIndex=0;
  		txData[ByteIndex++]='$';
  		txData[ByteIndex++]=0x03;
  		txData[ByteIndex++]=byCmd;   
  
  		//Value
  		txData[ByteIndex++]=(byte)ParaType;
  
  		CheckSum = 0;   
  		for(i=1; i<ByteIndex; i++ )
  		{
  			CheckSum^=txData[i];
  		}
  		
  		txData[ByteIndex++]=CheckSum;
  		txData[ByteIndex++]=0x0D;
		txData[ByteIndex++]=0x0A;
  
  		if(write(txData)!=txData.length)
        {
		    nRet[0]=RC_WRITEERROR;
			return nRet;
		}
  		
  		// request_len+4 is 11 bytes: '$', length, command, a byte at offset 3, four value bytes,
  		// the checksum at offset 8 and CR LF. The XOR loop covers bytes 1 through 8.
  		if(read(rxData, request_len+4, nTimeout) == 11) //len=11
  		{
		    if(rxData[2]==byCmd)	
		    {
		    	CheckSum = 0;
		    	for (i = 1; i < request_len+2; i++) 
		    	{
		       		CheckSum^=rxData[i];
        		}
	       
		        if (CheckSum == 0) 
		        {
	        		nRet[0]=RC_SUCCESS;
	        		// Masking each byte with 0xFF stops sign extension before shifting, so bytes
	        		// 10 27 00 00 give 0x2710 = 10000. A top byte of 0x80 or more yields a
	        		// negative int.
	        		nRet[1]=(rxData[4]&0xFF)+((rxData[5]&0xFF)<<8)+((rxData[6]&0xFF)<<16)+((rxData[7]&0xFF)<<24);
	        		return nRet;
		        } 
		        else 
		        {
		 			nRet[0]=RC_READERROR;
	        		return nRet;
		        }
		    }//cmd  
		    else
		    {
		 		    nRet[0]=RC_READERROR;
	        		return nRet;
		    }
    	}	//read 
		else
        {
			nRet[0]=RC_WRITEERROR;
			return nRet;
        }
	}
/////////////////////////////////////////////////////////////////////////////////////////////////
//指令名称：  SN_MV_EmgStop
//指令功能：  急停
//参数说明：  
//////////////////////////////////////////////////////////////////////////////////////////
	
	public int SN_MV_EmgStop( )  
	{
  	int ByteIndex=0,i=0;
  	byte CheckSum=0;
		 
  	int response_len=7;
  	byte txData[]=new byte[response_len];
  	byte rxData[]=new byte[response_len];
  	byte byCmd,CmdPara;
  
  	
  byCmd = (byte)0x82 ;
  CmdPara=0x00;  
    
  ByteIndex=0;
  txData[ByteIndex++]='$';
  txData[ByteIndex++]=0x03;
  txData[ByteIndex++]=byCmd; 
  // The frame is $ 03 82 00, then checksum 0x03^0x82^0x00 = 0x81, then CR LF.
  txData[ByteIndex++]=CmdPara;
  
  CheckSum = 0;   
  for(i=1; i<ByteIndex; i++ )
    CheckSum=(byte)(CheckSum^txData[i]);
  txData[ByteIndex++]=CheckSum;
  txData[ByteIndex++]=0x0D;
	txData[ByteIndex++]=0x0A;
  
  
    if(write(txData)!=txData.length)
	{
		return RC_WRITEERROR;
	}
  
 	// Para_SetOK counts as success only with a zero XOR over bytes 1 through 4, and Para_SetNOK
 	// maps to RC_ERROR. Any other status, a bad checksum or a short reply all map to RC_READERROR.
 	if(read(rxData,response_len, nTimeout)==response_len) //len=7
       {
         if(rxData[3]==Para_SetOK)//ack
         {
    			  CheckSum = 0;
    			  for ( int m=1;m < 5; m++ )
    		     CheckSum=(byte)(CheckSum^rxData[m]);
    			  if ( CheckSum ==0 ) 
    			  {
    		       return RC_SUCCESS;
    			  } 
           else
    			  {
      	        return RC_READERROR;
    			  }
         }else if(rxData[3]==Para_SetNOK)
         {
              return RC_ERROR;
         }else 
         {
      	      return RC_READERROR;
         }
       }
     else
      {
    		return RC_READERROR;
      }		  		
	}

/////////////////////////////////////////////////////////////////////////////////////////////////
//指令名称：  SN_MV_MotorAction
//指令功能：  单电机动作
//参数说明：  参数1：ActionNumber 动作号
//参数2：Para1
//参数3：Para2
//////////////////////////////////////////////////////////////////////////////////////////
	public int SN_MV_MotorAction( int ActionNumber, int Para1 ,int Para2 ) 
	{
  		int    ByteIndex=0,i=0;
  		byte   CheckSum=0;
  
  		byte   txData[]=new byte[9];
  		byte   rxData[]=new byte[9];
  		int    response_len=9;
  
		
  		ByteIndex=0;
  		txData[ByteIndex++]='$';
  		txData[ByteIndex++]=0x05;
  		txData[ByteIndex++]=(byte)0x82; 
  		// ActionNumber, Para1 and Para2 are each cast to one byte, keeping only their low 8 bits.
  		txData[ByteIndex++]=(byte)ActionNumber;
    		txData[ByteIndex++]=(byte)Para1;
    		txData[ByteIndex++]=(byte)Para2;
  
  		CheckSum = 0;   
  		for(i=1; i<ByteIndex; i++ )
    			CheckSum=(byte)(CheckSum^txData[i]);
  		txData[ByteIndex++]=CheckSum;
  		txData[ByteIndex++]=0x0D;
		txData[ByteIndex++]=0x0A;
 		
  		if(write(txData)!=txData.length)
    		{
      			return RC_WRITEERROR;
    		}
  		
   
  		// Seven bytes are read into the 9-byte buffer. Success needs Para_SetOK in byte 3 and a
  		// zero XOR over bytes 1 through 4; a short reply gives RC_READERROR and any other mismatch
  		// gives RC_ERROR.
  		if(read(rxData, response_len-2, nTimeout) == response_len-2) //len=7
  		{
    			if(rxData[3]==Para_SetOK)
    		        {
    			  CheckSum = 0;
    			  for ( int m=1;m < 5; m++ )
    		       		CheckSum=(byte)(CheckSum^rxData[m]);
    			  if ( CheckSum ==0 ) 
    			  {
    		      		return RC_SUCCESS;
    			  } 
    			  else
    			  {
      	        		return RC_ERROR;
    			  }
    		       }
    		       else
      		       {
      		  	  return RC_ERROR;
	              }
  		}
  		else
  		{
  			return RC_READERROR;
  		}		  		
	}

/////////////////////////////////////////////////////////////////////////////////////////////////
//指令名称：  SN_MV_Get_MotionStatus
//指令功能：  返回电机动作状态
//////////////////////////////////////////////////////////////////////////////////////////
	public int[] SN_MV_Get_MotionStatus( ) 
	{
  		int    ByteIndex=0;
  		byte   CheckSum=0;
  
  		byte   txData[]=new byte[6];
  		byte   rxData[]=new byte[8];
  		int    response_len=8;
		// On success nRet[1] and nRet[2] hold reply bytes 3 and 4. Every failure, including a
		// failed write, sets nRet[0] to RC_ERROR and leaves the other elements 0.
		int[]  nRet=new int[3];
  
		
  		ByteIndex=0;
  		txData[ByteIndex++]='$';
  		txData[ByteIndex++]=0x02;
  		txData[ByteIndex++]=(byte)0x83;
  		txData[ByteIndex++]=(byte)(txData[1]^txData[2]);
  		txData[ByteIndex++]=0x0D;
		txData[ByteIndex++]=0x0A;
 
  		if(write(txData)!=txData.length)
    		{
      			nRet[0]=RC_ERROR;
			return nRet;
    		}
  		rxData=new byte[response_len];
  		if(read(rxData, response_len, nTimeout) == response_len) //len=8
  		{
    			if(rxData[2]==(byte)0x83)
    		        {
    			  CheckSum = 0;
    			  // The checksum of the 8-byte reply covers bytes 1 through 5, its checksum byte
    			  // sitting just before CR LF.
    			  for ( int m=1;m < 6; m++ )
    		       		CheckSum=(byte)(CheckSum^rxData[m]);
    			  if ( CheckSum ==0 ) 
    			  {
    		      		nRet[0]=RC_SUCCESS;
				// Bytes widen to int with sign extension, so a reply byte of 0x80 or more arrives
				// as a negative number.
				nRet[1]=rxData[3];
				nRet[2]=rxData[4];
				return nRet;
    			  } 
    			  else
    			  {
      	        		nRet[0]=RC_ERROR;
				return nRet;
    			  }
    		       }
    		       else
      		       {
      		  	  nRet[0]=RC_ERROR;
			  return nRet;
	               }
  		}
  		else
  		{
  			nRet[0]=RC_ERROR;
			return nRet;
  		}		  		
	}

////////////////////////////////////////////////////////////////////////////////////////////////////////
//指令名称：   SN_MV_AutoStart
//指令功能：  启动自动售货
//参数说明：  参数1：售货流程mode   参数2：row选货行  参数3：col选货列
////////////////////////////////////////////////////////////////////////////////////////////////////////
	public int SN_MV_AutoStart( int mode, int row, int col ) 
	{
  		int ByteIndex=0,i=0;
  		byte CheckSum=0;
  
  		byte txData[]=new byte[9];
  		byte rxData[]=new byte[7];
  		int response_len=7;
  		
  		ByteIndex=0;
  		txData[ByteIndex++]='$';
  		txData[ByteIndex++]=0x05;
  		txData[ByteIndex++]=(byte)0x84;
  		// mode, row and col are each truncated to one byte. Mode 1, row 3, col 5 sends 01 03 05
  		// with checksum 0x05^0x84^0x01^0x03^0x05 = 0x86.
  		txData[ByteIndex++]=(byte)mode;
  		txData[ByteIndex++]=(byte)row;
  		txData[ByteIndex++]=(byte)col;
  
  		CheckSum = 0;
  		for(i=1; i<ByteIndex; i++ )
  		{
    		CheckSum=(byte)(CheckSum^txData[i]);
  		}
   		txData[ByteIndex++]=CheckSum; 
  		txData[ByteIndex++]=0x0D;
		txData[ByteIndex++]=0x0A;

		 if(write(txData)!=txData.length)
		 {
			return RC_ERROR;
		 }

  		rxData=new byte[response_len];
  		// The 7-byte reply must echo 0x84 and bytes 1 through 4 must XOR to zero. Every failure,
  		// including a failed write, returns RC_ERROR.
  		if(read(rxData,response_len, nTimeout)==response_len)
  		{
    			if(rxData[2]==(byte)0x84)
    			{
      				CheckSum = 0;
      				for ( i=1;i < response_len-2; i++ )
      				{
        				CheckSum=(byte)(CheckSum^rxData[i]);
      				}
       
     					if ( CheckSum ==0 ) 
     					{
        					return RC_SUCCESS;
      					} 
      					else
      					{
      	        			return RC_ERROR;
      					}
    			}
    			else
    			{
      				return RC_ERROR;
    			}//ack
  		}
     	else
     	{
     		return RC_ERROR;
     	}//read          
	}
/////////////////////////////////////////////////////////////////////////////////////////////////////////////
//指令名称：   SN_MV_Get_FlowStatus
//指令功能：  获取流程状态
//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public int[] SN_MV_Get_FlowStatus( ) 
	{
  		byte   ByteIndex=0;
  		byte   CheckSum=0;
  
  		byte   txData[]=new byte[6];
  		byte   rxData[]=new byte[9];
  		byte   response_len=9;
		int[]  nRet=new int[4];
  
		
  		ByteIndex=0;
  		txData[ByteIndex++]='$';
  		txData[ByteIndex++]=0x02;
  		txData[ByteIndex++]=(byte)0x85;
  		txData[ByteIndex++]=(byte)(txData[1]^txData[2]);
  		txData[ByteIndex++]=0x0D;
		txData[ByteIndex++]=0x0A;
 
  		if(write(txData)!=txData.length)
    	{
      			nRet[0]=RC_ERROR;
				return nRet;
    	}
  
   		rxData=new byte[response_len];
  		// The 9-byte reply carries three bytes at offsets 3 to 5, returned sign-extended as
  		// nRet[1..3]; the checksum covers bytes 1 through 6.
  		if(read(rxData, response_len, nTimeout) == response_len) //len=9
  		{
    			if(rxData[2]==(byte)0x85)
    		    {
    		    	CheckSum = 0;
    		    	for ( int m=1;m < 7; m++ )
    		       		CheckSum=(byte)(CheckSum^rxData[m]);
		
						if ( CheckSum ==0 ) 
    		    		{
							nRet[0]=RC_SUCCESS;
							nRet[1]=rxData[3];
							nRet[2]=rxData[4];
							nRet[3]=rxData[5];
							return nRet;
    		    		} 
    		    		else
    		    		{
      	        			nRet[0]=RC_ERROR;
							return nRet;
    		    		}
    		    }
    		    else
      		    {
      		  		nRet[0]=RC_ERROR;
					return nRet;
	            }
  		}
  		else
  		{
  			nRet[0]=RC_ERROR;
			return nRet;
  		}		  		
	}

/////////////////////////////////////////////////////////////////////////////////////////////////
//指令名称：  SN_MV_ManuProc
//指令功能：  手动操作
//参数说明：  参数1：ActionNumber
//////////////////////////////////////////////////////////////////////////////////////////
	public int SN_MV_ManuProc( int ActionNumber, int Para1, int Para2)
	{
  		byte   ByteIndex=0,i=0;
  		byte   CheckSum=0;
  
  		byte   txData[]=new byte[7];
  		byte   rxData[]=new byte[7];
  		byte   response_len=7;
  
		
  		ByteIndex=0;
  		txData[ByteIndex++]='$';
  		txData[ByteIndex++]=0x03;
  		txData[ByteIndex++]=(byte)0x86; 
  		// ActionNumber is truncated to one byte; length 3 counts the command, this byte and the
  		// checksum.
  		txData[ByteIndex++]=(byte)ActionNumber;
  
  		CheckSum = 0;   
  		for(i=1; i<ByteIndex; i++ )
  		{
    		CheckSum=(byte)(CheckSum^txData[i]);
  		}
  		txData[ByteIndex++]=CheckSum;
  		txData[ByteIndex++]=0x0D;
		txData[ByteIndex++]=0x0A;

  		if(write(txData)!=txData.length)
    	{
      		return RC_ERROR;
    	}
  
  		// Acceptance needs Para_SetOK in byte 3 and a zero XOR over bytes 1 through 4; every
  		// failure returns RC_ERROR.
  		if(read(rxData, response_len, nTimeout) == response_len) //len=7
  		{
    		if(rxData[3]==Para_SetOK)//ack
    		{
    			CheckSum = 0;
    			for ( int m=1;m < 5; m++ )
    		       CheckSum=(byte)(CheckSum^rxData[m]);
    			if ( CheckSum ==0 ) { return RC_SUCCESS;}
    			else                { return RC_ERROR;  }          
    		}
    		else
      		{
      		  return RC_ERROR;
	        }
  		}
  		else
  		{
  			return RC_ERROR;
  		}		  		
	}
	
/////////////////////////////////////////////////////////////////////////////////////////////////
//指令名称：  SN_MV_Get_ManuProcStatus
//指令功能：  返回手动操作执行情况
//////////////////////////////////////////////////////////////////////////////////////////
	public int[] SN_MV_Get_ManuProcStatus( ) 
	{
  		byte   ByteIndex=0;
  		byte   CheckSum=0;
  
  		byte   txData[]=new byte[6];
  		byte   rxData[]=new byte[8];
  		byte   response_len=8;
  		int[]  nRet=new int[3];
		
  		ByteIndex=0;
  		txData[ByteIndex++]='$';
  		txData[ByteIndex++]=0x02;
  		txData[ByteIndex++]=(byte)0x87;
  		txData[ByteIndex++]=(byte)(txData[1]^txData[2]);
  		txData[ByteIndex++]=0x0D;
		txData[ByteIndex++]=0x0A;
 
  		if(write(txData)!=txData.length)
    		{
      			nRet[0]=RC_ERROR;
			return nRet;
    		}
  		rxData=new byte[response_len];
  		if(read(rxData,response_len, nTimeout) == response_len) //len=8
  		{
    			if(rxData[2]==(byte)0x87)
    		        {
    			  CheckSum = 0;
    			  for ( int m=1;m < 6; m++ )
    		       		CheckSum=(byte)(CheckSum^rxData[m]);
    			  if ( CheckSum ==0 ) 
    			  {
    		      		nRet[0]=RC_SUCCESS;
				nRet[1]=rxData[3];
				nRet[2]=rxData[4];
				return nRet;
    			  } 
    			  else
    			  {
      	        		nRet[0]=RC_ERROR;
				return nRet;
    			  }
    		       }
    		       else
      		       {
      		  	  nRet[0]=RC_ERROR;
			  return nRet;
	               }
  		}
  		else
  		{
  			nRet[0]=RC_ERROR;
			return nRet;
  		}		  		
	}
///////////////////////////////////////////////////////////////////////////////////////////////////////////
//指令名称：  SN_MV_SelfAutoScan
//指令功能：  启动自扫描
//参数说明：  ScanMode 扫描模式
//////////////////////////////////////////////////////////////////////////////////////////////////////////
	public int SN_MV_SelfAutoScan( int ScanMode )
	{
  		int ByteIndex=0,i=0;
  		byte CheckSum=0;
  
  		byte txData[]=new byte[7];
  		byte rxData[]=new byte[7];
  		int response_len=7;
  
  		ByteIndex=0;
  		txData[ByteIndex++]='$';
  		txData[ByteIndex++]=0x03;
  		txData[ByteIndex++]=(byte)0x88; 
  		// ScanMode is truncated to a single byte and sent with command 0x88.
  		txData[ByteIndex++]=(byte)ScanMode;
  
  		CheckSum = 0;   
  		for(i=1; i<ByteIndex; i++ )
  		{
    		CheckSum=(byte)(CheckSum^txData[i]);
  		}
  		txData[ByteIndex++]=CheckSum;
  		txData[ByteIndex++]=0x0D;
		txData[ByteIndex++]=0x0A;

  		if(write(txData)!=txData.length)
    	{
      		return RC_ERROR;
    	}
  
  		// The acknowledgement is checked the same way as in SN_MV_ManuProc, and every failure
  		// returns RC_ERROR.
  		if(read(rxData, response_len, nTimeout) == response_len) //len=7
  		{
    		if(rxData[3]==Para_SetOK)//ack
    		{
    			CheckSum = 0;
    			for ( int m=1;m < 5; m++ )
    		    	   CheckSum=(byte)(CheckSum^rxData[m]);
    			if ( CheckSum ==0 ) 
    			{ 
      		  		return RC_SUCCESS;
    			}
    			else
    			{
      	     		return RC_ERROR;
    			}
    		}
    		else
      		{
      		  	return RC_ERROR;
	        }
  		}
  		else
  		{
  			return RC_ERROR;
  		}		  		
	}
/////////////////////////////////////////////////////////////////////////////////////////////////
//指令名称：  SN_MV_Get_ScanStatus
//指令功能：  返回扫描状态
//////////////////////////////////////////////////////////////////////////////////////////
	public int[] SN_MV_Get_ScanStatus( ) 
	{
  		byte ByteIndex=0;
		int[]  nRet=new int[5];
  		byte CheckSum=0;
  
  		byte txData[]=new byte[6];
  		byte rxData[]=new byte[10];
  		byte response_len=10;
		
  		ByteIndex=0;
  		txData[ByteIndex++]='$';
  		txData[ByteIndex++]=0x02;
  		txData[ByteIndex++]=(byte)0x89;
  		txData[ByteIndex++]=(byte)(txData[1]^txData[2]);
  		txData[ByteIndex++]=0x0D;
		txData[ByteIndex++]=0x0A;
 
  		if(write(txData)!=txData.length)
    	{
      			nRet[0]=RC_ERROR;
				return nRet;
    	}
  		rxData=new byte[response_len];
  		// The 10-byte reply carries four bytes at offsets 3 to 6, returned sign-extended as
  		// nRet[1..4]; the checksum covers bytes 1 through 7.
  		if(read(rxData,response_len, nTimeout) == response_len) //len=10
  		{
    		if(rxData[2]==(byte)0x89)
    		{
    			CheckSum = 0;
    			for ( int m=1;m < 8; m++ )
    		       CheckSum=(byte)(CheckSum^rxData[m]);
    			 if ( CheckSum ==0 ){ 
				nRet[0]=RC_SUCCESS;
				nRet[1]=rxData[3];
				nRet[2]=rxData[4];
				nRet[3]=rxData[5];
				nRet[4]=rxData[6];
				return nRet;
    			  } else {
      	        		nRet[0]=RC_ERROR;
				return nRet;
    			  }
    		 }
    		else
			{
      		  	nRet[0]=RC_ERROR;
				return nRet;
	         }
  		}
  		else
  		{
  			nRet[0]=RC_ERROR;
			return nRet;
  		}		  		
	}
///////////////////////////////////////////////////////////////////////////////////////////////////////////
//指令名称：SN_MV_Get_ScanData
//功能：  读取扫描数据
/////////////////////////////////////////////////////////////////////////////////////////////////////////
	public int[] SN_MV_Get_ScanData()
	{
  		byte   ByteIndex=0,i=0;
  		byte   CheckSum=0;
  
  		byte   txData[]=new byte[6];
  		byte   rxData[]=new byte[23];
  		int    response_len=23;
		int[]  nRet=new int[18]; 
		
  		ByteIndex=0;
  		txData[ByteIndex++]='$';
  		txData[ByteIndex++]=0x02;
  		txData[ByteIndex++]=(byte)0x8A;
  
  
  		// The checksum is computed by the loop here rather than inline, giving 0x02^0x8A = 0x88.
  		CheckSum = 0;   
  		for(i=1; i<ByteIndex; i++ )
    			CheckSum=(byte)(CheckSum^txData[i]);
  		txData[ByteIndex++]=CheckSum;
  		txData[ByteIndex++]=0x0D;
		txData[ByteIndex++]=0x0A;

 		if(write(txData)!=txData.length)
    {
      		nRet[0]=RC_ERROR;
    	return nRet;
    }
  
  		
   
  		// The 23-byte reply holds 17 data bytes at offsets 3 to 19, the checksum at 20 and then CR
  		// LF. Since response_len-2 is 21, the XOR runs over bytes 1 through 20.
  		if(read(rxData, response_len, nTimeout) == response_len) //len=23
  		{
    		  if(rxData[2]==(byte)0x8A)
    		  {
    			CheckSum = 0;
    			for ( int m=1;m < response_len-2; m++ )
    		       CheckSum=(byte)(CheckSum^rxData[m]);
    			 if ( CheckSum ==0 ) 
    			 {
					 // nRet[1..17] mirror reply bytes 3 to 19 with sign extension, and element 0
					 // is written last.
					 for ( int p=0 ; p<17 ;p++)
					 	 nRet[1+p]=rxData[3+p];
					 nRet[0] = RC_SUCCESS;
					 return nRet;
    			  } 
    			  else
    			  {
      	        		nRet[0]=RC_ERROR;
						return nRet;    
				}
    		        }else
      				 {
      		  			nRet[0]=RC_ERROR;
						return nRet; 
	               }
  		}
  		else
  		{
  			nRet[0]=RC_ERROR;
			return nRet; 
  		}
	}

	
	 
/////////////////////////////////////////////////////////////////////////////////////////////////
//指令名称：  SN_MV_Set_ScanData
//功能：  写入扫描数据
//参数说明：  ScanData 数据(1~16个)
//////////////////////////////////////////////////////////////////////////////////////////
	public int SN_MV_Set_ScanData(int[] ScanData)	
	{
  	int    ByteIndex=0,i=0;
  	byte   CheckSum=0;
  	
  	int    len=23; 
  	byte   txData[] = new byte[len];
  	byte   rxData[] = new byte[len];
  	int    response_len=7;
 	
  	// Accepts 1 to 16 entries, each in 0..16. An empty array or any out-of-range value returns
  	// RC_INVALID_PARAM before anything is sent.
  	if (ScanData.length<=0 || ScanData.length>16)
   {
   	return RC_INVALID_PARAM;
   }

  	for( int z=0;z<ScanData.length;z++)
  	{
   	if(ScanData[z]<0 ||ScanData[z]>16)
   	{
   	 Log.v(TAG, String.format("the ScanData[%d] %d is out of 0..16",z,ScanData[z]));
   	 return RC_INVALID_PARAM;
   	}
  	}

  
  	ByteIndex=0;
  	txData[ByteIndex++]='$';
  	// Length 0x13 (19) counts the command, the count byte, sixteen data bytes and the checksum, so
  	// the frame is always 23 bytes whatever the number of entries.
  	txData[ByteIndex++]=0x13;
  	txData[ByteIndex++]=(byte)0x8B;
  	txData[ByteIndex++]=(byte)ScanData.length;
    
  	// Slots past ScanData.length are padded with 0, and the count byte at offset 3 tells how many
  	// entries are real. Example: {2, 5} sends 02, then 02 05, then fourteen zeros.
  	for( int p=0;p<16;p++)
  	{
    	if(p<ScanData.length)
      	txData[ByteIndex++]=(byte)ScanData[p];
    	else
      		txData[ByteIndex++]=0;
  	}

  	CheckSum = 0; 
  	for(i=1; i<ByteIndex; i++ )
  	{
    		CheckSum=(byte)(CheckSum^txData[i]);
  	}
  	txData[ByteIndex++]=CheckSum;
        txData[ByteIndex++]=0x0D;
	txData[ByteIndex++]=0x0A;

	if(write(txData)!=txData.length)
    {
      		return RC_ERROR;
    }
 
  	// Only the 7-byte acknowledgement is read; it must echo 0x8B and bytes 1 through 4 must XOR to
  	// zero.
  	if(read(rxData, response_len, nTimeout) == response_len) //len=7
  		{
    		  if(rxData[2]==(byte)0x8B)
    		  {
    			CheckSum = 0;
    			for ( int m=1;m < response_len-2; m++ )
    		      		CheckSum=(byte)(CheckSum^rxData[m]);
    			 if ( CheckSum ==0 ) {
				 return RC_SUCCESS;	
			  } else{
						return RC_ERROR;
			  }}else{
				return RC_ERROR;
		      }
  	}else{
			return RC_ERROR; 
  		}		  		
	}
/////////////////////////////////////////////////////////////////////////////////////////////////
//指令名称：  SN_MV_Get_RowData
//功能：  读取行数据
//参数说明：  
//////////////////////////////////////////////////////////////////////////////////////////
	public int[] SN_MV_Get_RowData()
	{
	  	byte  ByteIndex=0,i=0;
	  	byte  CheckSum=0;
	  
	  	byte  txData[]=new byte[6];
	  	byte  rxData[]=new byte[23];
	  	int   response_len=23;
		int[] nRet=new int[18];
	  
	  
	  	ByteIndex=0;
	  	txData[ByteIndex++]='$';
	  	txData[ByteIndex++]=0x02;
	  	txData[ByteIndex++]=(byte)0x8C;
	  
	  
	  	CheckSum = 0;   
	  	for(i=1; i<ByteIndex; i++ )
	    	CheckSum=(byte)(CheckSum^txData[i]);
	  	txData[ByteIndex++]=CheckSum;
	  	txData[ByteIndex++]=0x0D;
		txData[ByteIndex++]=0x0A;

        
	if(write(txData)!=txData.length)
    	{
      		nRet[0]=RC_ERROR;
    		return nRet;
    	}
  
          
	  	// Same 23-byte layout and checksum range as SN_MV_Get_ScanData, with 0x8C as the command
	  	// the reply must echo.
	  	if(read(rxData, response_len, nTimeout) == response_len) //len=23
	  	{

	    	    if(rxData[2]==(byte)0x8C)
	    	    {
	    		CheckSum = 0;
	    		for ( int m=1;m < response_len-2; m++ )
	    		       CheckSum=(byte)(CheckSum^rxData[m]);
	    		if ( CheckSum==0 ) 
	    		{
					// Row data is copied from offset 3, so nRet[1] holds reply byte 3.
					for ( int p=0 ; p<17 ;p++)
					 	nRet[1+p]=rxData[3+p];
					nRet[0] = RC_SUCCESS;	
					return nRet; 
	    		}else{
	      	        	nRet[0]=RC_ERROR; 
					return nRet;  	
	    	            }
	    		 }else{
	      		  	nRet[0]=RC_ERROR;	
					return nRet;
		        }
	   	}else{
	   			nRet[0]=RC_ERROR;
				return nRet; 
	  	}		  		
	}

	
////////////////////////////////////////////////////////////////////////////////////////////////////////////////
//指令名称：  SN_MV_Set_RowData
//功能：  写入行数据
//参数说明：  RowData 数据(1~16个)
////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public int SN_MV_Set_RowData(int[] RowData)
	{
	  	int  ByteIndex=0,i=0;
	  	byte CheckSum=0;

	  	int  len=23; 
	  	byte txData[] = new byte[len];
	  	byte rxData[] = new byte[len];
	  

	  	int response_len=7;
	 	
	  	// Only the count is checked here. Values are not range-checked and each is cast to a byte,
	  	// so 300 would be sent as 44.
	  	if (RowData.length<=0 || RowData.length>16)
	   	{
	   		return RC_INVALID_PARAM;
	   	}


	  
	  	ByteIndex=0;
	  	txData[ByteIndex++]='$';
	  	// The frame matches SN_MV_Set_ScanData with command 0x8D: always 23 bytes, zero-padded
	  	// after the real entries.
	  	txData[ByteIndex++]=0x13;
	  	txData[ByteIndex++]=(byte)0x8D;
	  	txData[ByteIndex++]=(byte)RowData.length;
	    
	  	for( int p=0;p<16;p++)
	  	{
	    		if(p<RowData.length)
	      			txData[ByteIndex++]=(byte)RowData[p];
	    		else
	      				txData[ByteIndex++]=0;
	  	}

	  	CheckSum = 0; 
	  	for(i=1; i<ByteIndex; i++ )
	    		CheckSum=(byte)(CheckSum^txData[i]);
	  	txData[ByteIndex++]=CheckSum;
	  	txData[ByteIndex++]=0x0D;
		txData[ByteIndex++]=0x0A;
       
        	if(write(txData)!=txData.length)
    		{
      			return RC_ERROR;
    		}
	  	// The 7-byte acknowledgement must echo 0x8D, with a zero XOR over bytes 1 through 4.
	  	if(read(rxData, response_len, nTimeout) == response_len) //len=7
	  	{
	    	    	if(rxData[2]==(byte)0x8D)
	    	    {
	    		CheckSum = 0;
	    		for ( int m=1;m < response_len-2; m++ )
	    	    	CheckSum=(byte)(CheckSum^rxData[m]);
	    		if ( CheckSum==0 ) { return RC_SUCCESS; } else  return RC_ERROR; }else 	return RC_ERROR;
	   	}else{ return RC_ERROR; }		  		
	}
/////////////////////////////////////////////////////////////////////////////////////////////////
//指令名称：  SN_MV_Get_ColData(int RowNumber)
//功能：  读取某行的列数据
//参数说明：  RowNumber 行号
//////////////////////////////////////////////////////////////////////////////////////////
	public int[] SN_MV_Get_ColData(int RowNumber)
	{
	  	int ByteIndex=0,i=0;
	  	byte CheckSum=0;
	  	int[] nRet=new int[18];
	  	byte txData[]=new byte[7];
	  	byte rxData[]=new byte[24];
	  	int response_len=24;
		
	  	ByteIndex=0;
	  	txData[ByteIndex++]='$';
	  	txData[ByteIndex++]=0x03;
	  	txData[ByteIndex++]=(byte)0x8E;
	  	// RowNumber is sent as one byte, so only its low 8 bits reach the controller.
	  	txData[ByteIndex++]=(byte)RowNumber;
	  
	  	CheckSum = 0;   
	  	for(i=1; i<ByteIndex; i++ )
	    	CheckSum=(byte)(CheckSum^txData[i]);
	  	txData[ByteIndex++]=CheckSum;
	  	txData[ByteIndex++]=0x0D;
		txData[ByteIndex++]=0x0A;

	        if(write(txData)!=txData.length)
	    	{
	      		nRet[0]=RC_ERROR;
				return nRet;
	    	}
	  
	          
	  	if(read(rxData, response_len, nTimeout) == response_len) // len=24
	  	{
	    	    // Reply byte 3 must be the OK status Para_SetOK, and the data follows from offset 4.
	    	    if(rxData[2]==(byte)0x8E && rxData[3]==Para_SetOK)
	    		{
	    			// response_len-2 is 22, so the XOR covers bytes 1 through 21, ending at the
	    			// checksum byte just before CR LF.
	    			CheckSum = 0;
					for ( int m=1;m < response_len-2; m++ )
						CheckSum=(byte)(CheckSum^rxData[m]);

					if ( CheckSum==0 )
	    			{
	    		      nRet[0]=RC_SUCCESS;
	    		      for ( int p=0 ; p<17 ;p++)
	    		      	 nRet[1+p]=rxData[4+p];
	    		      
	    			  return nRet;
	    			  } 
	    			  else
					{
	      	        	nRet[0]=RC_ERROR;
						return nRet;
					}
	    		}
	        	else
	    		{
	      	  		nRet[0]=RC_ERROR;
					return nRet;
	        	}
	  	}
	  	else
	  	{
	  			nRet[0]=RC_ERROR; 
				return nRet;
	  	}		  		
		
	}

	
/////////////////////////////////////////////////////////////////////////////////////////////////////////////
//指令名称：  SN_MV_Set_ColData
//功能：  写入某行的列数据
//参数说明：  RowNumber 行号  ColData 数据(1~16个)
////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public int SN_MV_Set_ColData(int RowNumber,int[] ColData)
	{
	  	int  ByteIndex=0;
	  	byte CheckSum=0;
		// A byte counter is enough here because ByteIndex reaches only 21 before the checksum loop
		// ends.
		byte i=0;
	  	int len=24; 
	  	byte txData[] = new byte[len];
	  	byte rxData[] = new byte[len];
	  	int response_len=7;
	 	
	  	// Only the count is validated; RowNumber and the column values are cast to bytes without
	  	// range checks.
	  	if (ColData.length<=0 || ColData.length>16)
	   	{
	   			return RC_INVALID_PARAM;
	   	}

	  	ByteIndex=0;
	  	txData[ByteIndex++]='$';
	  	// Length 0x14 (20) is one more than in the other set commands because RowNumber precedes
	  	// the count byte, making the frame 24 bytes.
	  	txData[ByteIndex++]=0x14;
	  	txData[ByteIndex++]=(byte)0x8F;
	  	txData[ByteIndex++]=(byte)RowNumber;    
	  	txData[ByteIndex++]=(byte)ColData.length;

	  	for( int p=0;p<16;p++)
	  	{
	    			if(p<ColData.length)
	      				txData[ByteIndex++]=(byte)ColData[p];
	    			else
	      					txData[ByteIndex++]=0;
	  	}

	  	CheckSum = 0; 
	  	for(i=1; i<ByteIndex; i++ )
	    		CheckSum=(byte)(CheckSum^txData[i]);
	  	txData[ByteIndex++]=CheckSum;
	  	txData[ByteIndex++]=0x0D;
		txData[ByteIndex++]=0x0A;
        
		if(write(txData)!=txData.length)
	    	{
	      		return RC_ERROR;
	    	}
	  	// The 7-byte acknowledgement must echo 0x8F with bytes 1 through 4 XORing to zero; any
	  	// failure returns RC_ERROR.
	  	if(read(rxData, response_len, nTimeout) == response_len) //len=7
	  	{
	    	    if(rxData[2]==(byte)0x8F)
	    	    {
	    			CheckSum = 0;
	    			for ( int m=1;m < 5; m++ )
					{
	    		       CheckSum=(byte)(CheckSum^rxData[m]);
					}

	    			if ( CheckSum==0 )
	    			{
						return RC_SUCCESS;
	    			} else
	    			{
						return RC_ERROR;
	    			}
	    		}else{ return RC_ERROR; }
	   	}else{ return RC_ERROR; }
	}
}
