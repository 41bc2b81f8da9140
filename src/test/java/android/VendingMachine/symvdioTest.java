package android.VendingMachine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class symvdioTest
{
	@Test
	public void connectRejectsBadParametersAndMissingDevice()
	{
		symvdio sdk=new symvdio();
		assertEquals(symvdio.RC_INVALID_PARAM, sdk.Connect("", 9600));
		assertEquals(symvdio.RC_INVALID_PARAM, sdk.Connect("ttyS1", 12345));
		assertEquals(symvdio.RC_ERROR, sdk.Connect("no-such-tty", 9600));
	}
}
