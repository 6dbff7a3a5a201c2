package com.calsavan.calltaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.calsavan.calltaxi.fragment.TLoginFragment;
import com.calsavan.calltaxi.fragment.TMapFragmentOne;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.calsavan.calltaxi.utils.TPageCtrl;

/** Start-up: the home map, the city's base info, the UDP addresses and the heartbeat. */
public class CallTaxiActivityTest extends TAppTestBase {

	@Test
	public void startsOnTheHomeMapWithTheCitysBaseInfoAndHeartbeat() throws Exception {
		startApp();
		assertTrue(TPageCtrl.getLastFragment() instanceof TLoginFragment);
		TPageCtrl.backFragment();
		idle();
		assertTrue(top() instanceof TMapFragmentOne);
		assertTrue(TGlobalData.baseData.getSite().endsWith("/site"));
		waitFor(() -> !TGlobalData.udpIp.isEmpty() && !TGlobalData.udpNetIp.isEmpty());
		assertEquals(server.udp().getPort(), TGlobalData.udpPort);
		assertTrue(server.udp().waitHeartbeat(15000));
	}
}
