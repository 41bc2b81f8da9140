/*
 * Tests the SDK over a real serial line. A Python board program is started once for the class, and
 * each test connects a fresh SDK to it at 9600 baud. The same board process serves every test, so
 * each test that reads values back writes them itself first. Results are return codes or int
 * arrays whose element 0 is the return code.
 */
package android.VendingMachine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The SDK's jobs against the board stand-in stubs/board.py on a pseudo-terminal.
 */
@RunWith(symvdioTest.RealClockRunner.class)
public class symvdioTest
{
	/**
	 * Leaves the SDK uninstrumented, so that read() times out on the real clock, as on a device,
	 * and not on Robolectric's, which stands still.
	 */
	public static class RealClockRunner extends RobolectricTestRunner
	{
		public RealClockRunner(Class<?> testClass) throws InitializationError
		{
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method)
		{
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotInstrumentPackage("android.VendingMachine").build();
		}
	}

	private static Process board;
	private static String strPort;
	private symvdio sdk;

	@BeforeClass
	public static void startBoard() throws IOException
	{
		board=new ProcessBuilder("python3", "stubs/board.py").redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// The board's first output line must be a device path such as /dev/pts/3, and stripping
		// the prefix leaves pts/3, the form Connect takes; if the board exits first, readLine
		// returns null and class setup fails.
		strPort=new BufferedReader(new InputStreamReader(board.getInputStream())).readLine().substring("/dev/".length());
	}

	@AfterClass
	public static void stopBoard()
	{
		board.destroy();
	}

	@Before
	public void connect()
	{
		sdk=new symvdio();
		sdk.SetTimeOut(1000);
		// A failed connect fails the test before its body runs, and JUnit still runs the After
		// method.
		assertEquals(symvdio.RC_SUCCESS, sdk.Connect(strPort, 9600));
	}

	@After
	public void disconnect()
	{
		sdk.disconnect();
	}

	@Test
	public void connectRejectsBadParametersAndMissingDevice()
	{
		symvdio other=new symvdio();
		// An empty name and a baud of 3005 are parameter errors whatever devices the host has,
		// while a well-formed name with no such device gives RC_ERROR.
		assertEquals(symvdio.RC_INVALID_PARAM, other.Connect("", 9600));
		assertEquals(symvdio.RC_INVALID_PARAM, other.Connect("ttyS1", 3005));
		assertEquals(symvdio.RC_ERROR, other.Connect("no-such-tty", 9600));
	}

	@Test
	public void callsFailAfterDisconnect()
	{
		sdk.disconnect();
		assertFalse(sdk.SY_MV_DIO_Slave_ConnectSts());
	}

	@Test
	public void callsFailWhenNeverConnected()
	{
		// A never-connected SDK reports RC_WRITEERROR here even though axis and parameter are
		// valid.
		assertEquals(symvdio.RC_WRITEERROR, new symvdio().SN_MV_SetPara(symvdio.AxialX, symvdio.Para_XWorkSpeed, 1));
	}

	@Test
	public void connectSts()
	{
		assertTrue(sdk.SY_MV_DIO_Slave_ConnectSts());
	}

	@Test
	public void init()
	{
		assertTrue(sdk.SY_MV_DIO_Slave_Init());
	}

	@Test
	public void saveParamToFlash()
	{
		assertTrue(sdk.SY_MV_DIO_SaveParamToFlash());
	}

	@Test
	public void setParaThenGetParaOnBothAxes()
	{
		assertEquals(symvdio.RC_SUCCESS, sdk.SN_MV_SetPara(symvdio.AxialX, symvdio.Para_Col1Dist, 300));
		assertEquals(symvdio.RC_SUCCESS, sdk.SN_MV_SetPara(symvdio.AxialY, symvdio.Para_Col1Dist, 56));
		// The two axes keep separate values for one parameter, so 300 on X and 56 on Y come back
		// unmixed.
		assertArrayEquals(new int[]{symvdio.RC_SUCCESS, 300}, sdk.SN_MV_GetPara(symvdio.AxialX, symvdio.Para_Col1Dist));
		assertArrayEquals(new int[]{symvdio.RC_SUCCESS, 56}, sdk.SN_MV_GetPara(symvdio.AxialY, symvdio.Para_Col1Dist));
	}

	@Test
	public void getParaReadsBackValuesWithHighBytes()
	{
		// 200 fits in one byte, 40000 (0x9C40) needs a second byte with its top bit set, and -1
		// has every bit set, so each must read back as written.
		for(int nValue : new int[]{200, 40000, -1})
		{
			assertEquals(symvdio.RC_SUCCESS, sdk.SN_MV_SetPara(symvdio.AxialX, symvdio.Para_XWorkSpeed, nValue));
			assertArrayEquals(new int[]{symvdio.RC_SUCCESS, nValue}, sdk.SN_MV_GetPara(symvdio.AxialX, symvdio.Para_XWorkSpeed));
		}
	}

	@Test
	public void axisOtherThanXOrYIsRejected()
	{
		// Axes 2 and -1 are neither X nor Y, and GetPara reports the rejection in element 0.
		assertEquals(symvdio.RC_INVALID_PARAM, sdk.SN_MV_SetPara(2, symvdio.Para_XWorkSpeed, 1));
		assertEquals(symvdio.RC_INVALID_PARAM, sdk.SN_MV_GetPara(-1, symvdio.Para_XWorkSpeed)[0]);
	}

	@Test
	public void motorActionThenMotionStatus()
	{
		assertEquals(symvdio.RC_SUCCESS, sdk.SN_MV_MotorAction(3, 1, 2));
		// The status holds the code, MotorAction's first argument and the motor state.
		assertArrayEquals(new int[]{symvdio.RC_SUCCESS, 3, symvdio.Motor_Done}, sdk.SN_MV_Get_MotionStatus());
	}

	@Test
	public void emgStopThenMotionStatus()
	{
		assertEquals(symvdio.RC_SUCCESS, sdk.SN_MV_MotorAction(3, 1, 2));
		assertEquals(symvdio.RC_SUCCESS, sdk.SN_MV_EmgStop());
		// After the stop the status shows 0 and Motor_Idle instead of 3 and Motor_Done.
		assertArrayEquals(new int[]{symvdio.RC_SUCCESS, 0, symvdio.Motor_Idle}, sdk.SN_MV_Get_MotionStatus());
	}

	@Test
	public void autoStartThenFlowStatus()
	{
		assertEquals(symvdio.RC_SUCCESS, sdk.SN_MV_AutoStart(1, 2, 5));
		assertArrayEquals(new int[]{symvdio.RC_SUCCESS, 2, 5, symvdio.Motor_Done}, sdk.SN_MV_Get_FlowStatus());
	}

	@Test
	public void manuProcThenManuProcStatus()
	{
		assertEquals(symvdio.RC_SUCCESS, sdk.SN_MV_ManuProc(4, 0, 0));
		assertArrayEquals(new int[]{symvdio.RC_SUCCESS, 4, symvdio.Motor_Done}, sdk.SN_MV_Get_ManuProcStatus());
	}

	@Test
	public void selfAutoScanThenScanStatus()
	{
		assertEquals(symvdio.RC_SUCCESS, sdk.SN_MV_Set_ScanData(new int[]{1, 2, 3}));
		assertEquals(symvdio.RC_SUCCESS, sdk.SN_MV_Set_RowData(new int[]{4, 5}));
		assertEquals(symvdio.RC_SUCCESS, sdk.SN_MV_SelfAutoScan(1));
		// The trailing 3 and 2 match the three scan entries and two row entries written just
		// before.
		assertArrayEquals(new int[]{symvdio.RC_SUCCESS, 1, symvdio.Motor_Done, 3, 2}, sdk.SN_MV_Get_ScanStatus());
	}

	@Test
	public void setThenGetScanData()
	{
		assertEquals(symvdio.RC_SUCCESS, sdk.SN_MV_Set_ScanData(new int[]{5, 6, 7}));
		// The returned array can be longer than the data, so only the code, the count 3 and the
		// three values are compared.
		assertArrayEquals(new int[]{symvdio.RC_SUCCESS, 3, 5, 6, 7}, Arrays.copyOf(sdk.SN_MV_Get_ScanData(), 5));
	}

	@Test
	public void setThenGetRowData()
	{
		assertEquals(symvdio.RC_SUCCESS, sdk.SN_MV_Set_RowData(new int[]{9, 8}));
		// The fifth element checks that the slot after the two written entries reads 0.
		assertArrayEquals(new int[]{symvdio.RC_SUCCESS, 2, 9, 8, 0}, Arrays.copyOf(sdk.SN_MV_Get_RowData(), 5));
	}

	@Test
	public void setThenGetColDataOfTwoRows()
	{
		assertEquals(symvdio.RC_SUCCESS, sdk.SN_MV_Set_ColData(1, new int[]{1, 2, 3}));
		assertEquals(symvdio.RC_SUCCESS, sdk.SN_MV_Set_ColData(2, new int[]{4, 5}));
		// Row 1 still returns its three values after row 2 is written, and the slot after each
		// list reads 0.
		assertArrayEquals(new int[]{symvdio.RC_SUCCESS, 3, 1, 2, 3, 0}, Arrays.copyOf(sdk.SN_MV_Get_ColData(1), 6));
		assertArrayEquals(new int[]{symvdio.RC_SUCCESS, 2, 4, 5, 0}, Arrays.copyOf(sdk.SN_MV_Get_ColData(2), 5));
	}

	@Test
	public void dataOfNoneOrMoreThanSixteenEntriesIsRejected()
	{
		// Lists need 1 to 16 entries, so empty and 17-entry lists are rejected by each setter.
		assertEquals(symvdio.RC_INVALID_PARAM, sdk.SN_MV_Set_ScanData(new int[0]));
		assertEquals(symvdio.RC_INVALID_PARAM, sdk.SN_MV_Set_RowData(new int[17]));
		assertEquals(symvdio.RC_INVALID_PARAM, sdk.SN_MV_Set_ColData(1, new int[17]));
	}
}
