/*
 * Drives one session against a real board and prints each call's raw result rather than asserting
 * on it, so a person reads the output; it connects, runs parameter, motion and column-data calls,
 * then disconnects.
 */
package android.VendingMachine;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An app's use of the SDK, run on demand against a board: mvn -q test -Dtest=Example -Dport=pts/3
 */
@RunWith(RobolectricTestRunner.class)
public class Example
{
	@Test
	public void run()
	{
		symvdio sdk=new symvdio();
		sdk.SetTimeOut(1000);
		// Without -Dport the property is null and goes straight to Connect, and the later calls
		// still run and print.
		System.out.println("Connect: "+sdk.Connect(System.getProperty("port"), 9600));
		System.out.println("ConnectSts: "+sdk.SY_MV_DIO_Slave_ConnectSts());
		System.out.println("Init: "+sdk.SY_MV_DIO_Slave_Init());
		System.out.println("SetPara X speed 300: "+sdk.SN_MV_SetPara(symvdio.AxialX, symvdio.Para_XWorkSpeed, 300));
		System.out.println("GetPara X speed: "+Arrays.toString(sdk.SN_MV_GetPara(symvdio.AxialX, symvdio.Para_XWorkSpeed)));
		System.out.println("AutoStart row 2 col 5: "+sdk.SN_MV_AutoStart(1, 2, 5));
		System.out.println("Get_FlowStatus: "+Arrays.toString(sdk.SN_MV_Get_FlowStatus()));
		System.out.println("Set_ColData row 2 {4, 5, 6}: "+sdk.SN_MV_Set_ColData(2, new int[]{4, 5, 6}));
		System.out.println("Get_ColData row 2: "+Arrays.toString(sdk.SN_MV_Get_ColData(2)));
		sdk.disconnect();
	}
}
