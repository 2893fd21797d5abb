package com.prirevio.lib.core3.common.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.prirevio.StandIn;
import com.prirevio.catalogo.logic.MKApplicationControllerC;
import com.prirevio.catalogo.logic.MKConfigurationManagerC;
import com.prirevio.catalogo.ws.MKConnectionManagerC;
import com.prirevio.lib.core3.common.dto.Dto;
import com.prirevio.lib.core3.common.dto.DtoListener;
import com.prirevio.mobilebanking.core.ConfigurationReader;
import com.prirevio.ubika3.core.services.PromocionesService;
import com.prirevio.ubika3.core.ws.PromocionesV2Request;
import com.prirevio.ubika3.dto.PlaceListDto;
import com.prirevio.ubika3.model.Promocion;
import com.prirevio.ubika3.platform.push.implementation.ws.getcercos.GetCercosDto;
import com.prirevio.ubika3.platform.push.implementation.ws.getcercos.GetCercosService;
import com.prirevio.ubika3.util.OrderBy;
import com.prirevio.util.location.Position;

import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The new stack's services (Request, Ws, WsConnectionImpl, Response) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class WsServicesTest {

	private final BlockingQueue<Object> replies = new LinkedBlockingQueue<Object>();
	private final DtoListener listener = new DtoListener() {
		public void onSuccess(Dto res) {
			replies.add(res);
		}

		public void onFailed(String message) {
			replies.add(message);
		}
	};

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		Context context = RuntimeEnvironment.getApplication();
		ConfigurationReader.init(context);
		MKConfigurationManagerC.readEnviroment();
		// As serviceInit does: the manager sets the tunnel descriptors and URLs the new stack reads.
		new MKConnectionManagerC("tok", MKApplicationControllerC.TUNNEL_PRODUCTO_CATALOGO_ID,
				MKConfigurationManagerC.getProgramaIDCatalogo(), "1.0", context);
	}

	private PlaceListDto search(PromocionesV2Request.FiltroPromocion filtro, int page, String agrupamiento) throws InterruptedException {
		Vector<Integer> valores = new Vector<Integer>();
		valores.add(101);
		PromocionesService service = new PromocionesService();
		service.setListener(listener);
		service.getPromociones(Position.EMPTY_POSITION, filtro, valores, page, agrupamiento, OrderBy.orderBy(OrderBy.ABC, false));
		return (PlaceListDto) replies.poll(20, TimeUnit.SECONDS);
	}

	@Test
	public void searchGroupsByPromotionThenPagesTheBranchesOfOne() throws Exception {
		PromocionesV2Request.FiltroPromocion texto = new PromocionesV2Request.FiltroPromocion();
		texto.setSearchText("quincho");
		PlaceListDto grouped = search(texto, 1, "promocion");
		PromocionesV2Request.FiltroPromocion promocion = new PromocionesV2Request.FiltroPromocion();
		promocion.setPromocionId(1);
		PlaceListDto branches = search(promocion, 2, null);

		assertEquals(1, grouped.getPlaceList().size());
		assertEquals(4, ((Promocion) grouped.getPlaceList().get(0)).getCantidad());
		assertEquals(2, branches.getPage());
		assertEquals(2, branches.getTotalPages());
		assertEquals("El Quincho Vicente López", ((Promocion) branches.getPlaceList().get(0)).getSucursal().getNombre());
	}

	@Test
	public void fencesComeAllOrOneAndAnUnknownOneGivesCerGet() throws Exception {
		GetCercosService service = new GetCercosService();
		service.setListener(listener);
		service.doGetCercos(null, null, null);
		GetCercosDto all = (GetCercosDto) replies.poll(20, TimeUnit.SECONDS);
		service.doGetCercos(99L, null, null);
		GetCercosDto unknown = (GetCercosDto) replies.poll(20, TimeUnit.SECONDS);

		assertEquals(3, all.getFences().fences.size());
		assertEquals("PROMOCION LISTA 101 1", all.getFences().fences.get(0).getAction());
		assertTrue(unknown.isSingleFence());
		assertNull(unknown.getFences().fences);
	}
}
