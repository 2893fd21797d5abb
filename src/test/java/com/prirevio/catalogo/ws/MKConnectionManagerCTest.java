package com.prirevio.catalogo.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.prirevio.StandIn;
import com.prirevio.catalogo.biz.BusquedaVO;
import com.prirevio.catalogo.biz.PromocionesResultVO;
import com.prirevio.catalogo.logic.ConfigurationManager;
import com.prirevio.catalogo.logic.MKApplicationControllerC;
import com.prirevio.catalogo.logic.MKConfigurationManagerC;
import com.prirevio.catalogo.model.Hit;
import com.prirevio.catalogo.model.Valoracion;
import com.prirevio.mobilebanking.core.ConfigurationReader;
import com.prirevio.mobilebanking.core.logic.events.MKEvent;
import com.prirevio.ubika3.model.Promocion;
import com.prirevio.util.location.geocoder.GoogleGeocoder;
import com.prirevio.util.location.geocoder.GooglePlaceMark;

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
 * The old stack's requests (MKRequestC through MKConnectionManagerC) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MKConnectionManagerCTest {

	private final BlockingQueue<MKEvent> events = new LinkedBlockingQueue<MKEvent>();
	private MKConnectionManagerC connMgr;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		Context context = RuntimeEnvironment.getApplication();
		ConfigurationReader.init(context);
		MKConfigurationManagerC.readEnviroment();
		connMgr = new MKConnectionManagerC("tok", MKApplicationControllerC.TUNNEL_PRODUCTO_CATALOGO_ID,
				MKConfigurationManagerC.getProgramaIDCatalogo(), "1.0", context);
		connMgr.addMkEventListener(events::add);
	}

	private Object reply(int action, int next, StringBuffer request) throws InterruptedException {
		connMgr.doRequest(action, next, request);
		MKEvent event = events.poll(20, TimeUnit.SECONDS);
		assertEquals(next, event.getType());
		return event.getData();
	}

	private ClasificadoresResult clasificadores(String prevHashCode) throws InterruptedException {
		Vector<String> programas = new Vector<String>();
		programas.add("1");
		return (ClasificadoresResult) reply(17, 51, MKRequestC.createClasificadoresRequest(programas, prevHashCode));
	}

	@Test
	public void versionCheckTellsUpToDateOptionalOrMandatoryUpdate() throws Exception {
		CheckVersionResult current = (CheckVersionResult) reply(20, 1104, MKRequestC.createCheckVersionRequest(5, 1, "1.0"));
		CheckVersionResult older = (CheckVersionResult) reply(20, 1104, MKRequestC.createCheckVersionRequest(5, 1, "0.95"));
		CheckVersionResult tooOld = (CheckVersionResult) reply(20, 1104, MKRequestC.createCheckVersionRequest(5, 1, "0.8"));

		assertEquals(0, current.result);
		assertNull(current.updateUrl);
		assertEquals(1, older.result);
		assertEquals("1.0", older.updateVersion);
		assertEquals("http://localhost:8765/app/descarga", older.updateUrl);
		assertEquals(2, tooOld.result);
	}

	@Test
	public void classifiersComeWithTheirHashAndThatHashGets0700() throws Exception {
		ClasificadoresResult full = clasificadores("0");
		ClasificadoresResult same = clasificadores(full.getHashCode());

		assertEquals("0", full.res);
		assertEquals(7, full.getClasificadores().size());
		assertEquals("Gastronomía", full.getClasificadorValores().get(0).nombre);
		assertTrue(full.getClasificadorValores().get(0).isPrincipal());
		assertEquals("0700", same.res);
	}

	@Test
	public void geocoderAnswersTheConfiguredQuery() throws Exception {
		ConfigurationManager.createSingleton(clasificadores("0").getConfiguraciones());

		Vector<GooglePlaceMark> places = new GoogleGeocoder().getGeoAddressPlaces(
				ConfigurationManager.getInstance().getValue(ConfigurationManager.GEOCODER_QUERY), "santa fe");

		assertEquals(2, places.size());
		assertEquals("Av. Santa Fe 3253, Palermo, Ciudad de Buenos Aires", places.get(0).getName());
		assertEquals(-34.5882, places.get(0).getLatitude(), 1e-9);
	}

	@Test
	public void promotionsSearchFiltersByValueAndPages() throws Exception {
		BusquedaVO busqueda = new BusquedaVO();
		Vector<Integer> valores = new Vector<Integer>();
		valores.add(101);
		valores.add(201); // Restaurantes, and the Parrillas and Pizzerías under it
		busqueda.setClasificadoresValor(valores);
		busqueda.setPage(2);
		busqueda.setOrder("nombre");

		PromocionesResult result = (PromocionesResult) reply(18, 53, MKRequestC.createPromocionesRequest("tok", 1, busqueda, null));
		PromocionesResultVO page = (PromocionesResultVO) result.getData();

		assertEquals(2, page.getPage());
		assertEquals(2, page.getPages());
		assertEquals(1, page.getPromociones().size());
		Promocion promo = (Promocion) page.getPromociones().get(0);
		assertEquals("Pizzería Los Amigos", promo.getName());
		assertEquals(-34.6201, promo.getSucursal().getLatitud(), 1e-9);
		assertEquals("Sólo consumo en el local.", promo.getLegal());
	}

	@Test
	public void detailBringsOnlyTheFieldsAskedFor() throws Exception {
		PromocionDetalleResult result = (PromocionDetalleResult) reply(21, 61, MKRequestC.createPromocionDetalleRequest(3, 1, "legales"));
		Promocion promo = (Promocion) result.getData();

		assertEquals(3, promo.getId());
		assertEquals("No válido feriados.", promo.getLegal());
		assertNull(promo.getDescHtml());
	}

	@Test
	public void statisticsAreKeptOrRefusedWithAnError() throws Exception {
		Vector<Hit> hits = new Vector<Hit>();
		hits.add(new Hit(4, System.currentTimeMillis(), -34.5, -58.4, 0, 0, 0, 0));
		Vector<Hit> unknown = new Vector<Hit>();
		unknown.add(new Hit(999, System.currentTimeMillis(), -34.5, -58.4, 0, 0, 0, 0));

		SaveStatisticsResult saved = (SaveStatisticsResult) reply(19, 59, MKRequestC.createSaveStatisticsRequest("tok", 1, hits, new Vector<Valoracion>()));
		SaveStatisticsResult refused = (SaveStatisticsResult) reply(19, 59, MKRequestC.createSaveStatisticsRequest("tok", 1, unknown, new Vector<Valoracion>()));

		assertEquals("0", saved.res);
		assertTrue(StandIn.get("/recorded?what=hits").contains("idPromocion=4;"));
		assertEquals("1", refused.res);
		assertEquals("EST_001", refused.errCode);
		assertTrue(refused.errDesc.endsWith("999"));
	}
}
