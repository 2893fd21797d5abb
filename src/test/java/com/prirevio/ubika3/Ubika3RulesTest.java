/*
 * Checks the ubika3 stack in isolation: reply parsing, the service's listener, model equality and
 * parceling, and a blocking connection that times out. Replies are fed through parse(), which
 * nests the answer the way the tunnel delivers it. The timeout test swaps the static tunnel
 * address and restores it in a finally block.
 */
package com.prirevio.ubika3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Parcel;

import com.prirevio.lib.core3.common.configuration.URLEnviroment;
import com.prirevio.lib.core3.common.dto.Dto;
import com.prirevio.lib.core3.common.dto.DtoListener;
import com.prirevio.lib.core3.common.runtime.RTXmlPullParserException;
import com.prirevio.lib.core3.common.tunnel.TunnelRequest;
import com.prirevio.lib.core3.common.tunnel.TunnelResponse;
import com.prirevio.ubika3.core.services.PromocionesService;
import com.prirevio.ubika3.core.ws.PromocionesV2Response;
import com.prirevio.ubika3.model.ClasificadorValor;
import com.prirevio.ubika3.model.CustomLocation;
import com.prirevio.ubika3.model.Promocion;
import com.prirevio.ubika3.parcelables.ClasificadorValorParcelable;
import com.prirevio.ubika3.platform.WsConnectionImpl;
import com.prirevio.ubika3.platform.push.implementation.ws.getcercos.GetCercosResponse;

import java.io.StringReader;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kxml2.io.KXmlParser;
import org.robolectric.RobolectricTestRunner;

/** The rules under the new stack's replies, the models they fill and its connection. */
@RunWith(RobolectricTestRunner.class)
public class Ubika3RulesTest {

	/** Parses the catalogue's answer as the tunnel hands it over. */
	private static void parse(TunnelResponse response, String answer) throws Exception {
		// The answer sits inside two xml/body/res/response layers, each with res 0, so the
		// response parser meets the same nesting as a real reply.
		KXmlParser parser = new KXmlParser();
		parser.setInput(new StringReader("<xml><body><res>0</res><response><xml><body><res>0</res><response>" + answer
				+ "</response></body></xml></response></body></xml>"));
		response.parse(parser);
	}

	@Test
	public void aPromotionWithEmptyNumbersOrCoordinatesIsStillRead() throws Exception {
		// An empty idPromo, destaque or latitud does not stop parsing. The empty latitude reads as
		// 0, while the filled longitude keeps -58.4.
		PromocionesV2Response reply = new PromocionesV2Response();
		parse(reply, "<Pagina>1</Pagina><Paginas>1</Paginas><resultados><resultado><datosPromocion><idPromo></idPromo>"
				+ "<nombrePromo>Sin datos</nombrePromo><destaque></destaque></datosPromocion><datosSucursal><latitud></latitud>"
				+ "<longitud>-58.4</longitud></datosSucursal></resultado></resultados>");
		Promocion promo = (Promocion) reply.promociones.get(0);
		assertEquals("Sin datos", promo.getName());
		assertEquals(0, promo.getSucursal().getLatitud(), 0);
		assertEquals(-58.4, promo.getSucursal().getLongitud(), 0);
	}

	@Test
	public void aReplyWithoutPromotionsStillReachesTheListener() {
		final Dto[] heard = new Dto[1];
		PromocionesService service = new PromocionesService();
		service.setListener(new DtoListener() {
			public void onSuccess(Dto res) {
				heard[0] = res;
			}

			public void onFailed(String message) {
				fail(message);
			}
		});
		// An empty reply with no promotions still reaches onSuccess with a non-null result.
		// onFailed fails the test.
		service.onSuccess(new PromocionesV2Response());
		assertTrue(heard[0] != null);
	}

	@Test
	public void aFenceReplyWhoseDateDoesNotParseFails() throws Exception {
		// "ayer" cannot be read as a date, so parsing must throw RTXmlPullParserException.
		// Reaching fail() means parsing accepted it.
		try {
			parse(new GetCercosResponse(), "<fecha>ayer</fecha><cercos></cercos>");
			fail();
		} catch (RTXmlPullParserException expected) {
		}
	}

	@Test
	public void equalModelsHashAlikeAndChildrenSurviveAParcel() {
		CustomLocation place = new CustomLocation("Casa", -34.6, -58.4, false, 0);
		CustomLocation mine = new CustomLocation("Casa", -34.6, -58.4, true, 0);
		// Equality ignores the name but not the coordinates: only the -58.5 longitude makes two
		// locations differ.
		assertNotEquals(place, new CustomLocation("Casa", -34.6, -58.5, false, 0));
		assertEquals(place, new CustomLocation("Trabajo", -34.6, -58.4, false, 0));
		// Equal locations hash alike, and equals gives the same answer in both directions.
		assertEquals(place.hashCode(), new CustomLocation("Trabajo", -34.6, -58.4, false, 0).hashCode());
		assertEquals(place.equals(mine), mine.equals(place));

		com.prirevio.catalogo.model.ClasificadorValor a = new com.prirevio.catalogo.model.ClasificadorValor();
		a.id = 101;
		com.prirevio.catalogo.model.ClasificadorValor b = new com.prirevio.catalogo.model.ClasificadorValor();
		b.id = 101;
		com.prirevio.catalogo.model.Promocion c = new com.prirevio.catalogo.model.Promocion();
		c.setId(7);
		com.prirevio.catalogo.model.Promocion d = new com.prirevio.catalogo.model.Promocion();
		d.setId(7);
		// Two catalogue models with the same id collapse into one HashSet entry, so equals and
		// hashCode go by id.
		assertEquals(1, new HashSet<Object>(Arrays.asList(a, b)).size());
		assertEquals(1, new HashSet<Object>(Arrays.asList(c, d)).size());

		ClasificadorValor child1 = new ClasificadorValor();
		child1.setId(302);
		ClasificadorValor child2 = new ClasificadorValor();
		child2.setId(303);
		ClasificadorValor zone = new ClasificadorValor();
		zone.setId(301);
		// The children are stored as Parcelable wrappers, so writing the parent also writes them.
		zone.setHijos(new Vector<Object>(Arrays.asList(new ClasificadorValorParcelable(child1), new ClasificadorValorParcelable(child2))));
		Parcel parcel = Parcel.obtain();
		new ClasificadorValorParcelable(zone).writeToParcel(parcel, 0);
		// The read position is rewound to 0 so the CREATOR reads from the start. Both children
		// come back in order, and the second has id 303.
		parcel.setDataPosition(0);
		Vector<?> hijos = ClasificadorValorParcelable.CREATOR.createFromParcel(parcel).getHijos();
		assertEquals(2, hijos.size());
		assertEquals(303, ((ClasificadorValor) hijos.get(1)).getId());
	}

	@Test
	public void aStalledServerTimesOutTheRequest() throws Exception {
		// The request is minimal and only supplies the fixed service id and body this check needs.
		final TunnelRequest req = new TunnelRequest() {
			protected String getServiceId() {
				return "1";
			}

			protected String getRequest() {
				return "";
			}

			public String toXml() {
				return "<xml/>";
			}
		};
		// "none yet" shows whether the thread ever set a result, whether that result is null or an
		// IOException.
		final Object[] answer = { "none yet" };
		String tunnel = URLEnviroment.TUNNEL_URL;
		// Port 0 takes any free port. The socket never calls accept, so the connection waits in
		// the backlog and no reply ever comes.
		try (ServerSocket stalled = new ServerSocket(0)) {
			URLEnviroment.TUNNEL_URL = "http://localhost:" + stalled.getLocalPort() + "/tunnel";
			final WsConnectionImpl conn = new WsConnectionImpl();
			// A 500 ms timeout lets the blocked request give up long before the 10-second join.
			conn.setTimeOut(500);
			// The request runs on its own thread, so a hang cannot block the test past the join
			// limit.
			Thread request = new Thread(() -> {
				try {
					answer[0] = conn.execBlocking(req);
				} catch (java.io.IOException e) {
					answer[0] = e;
				}
			});
			request.start();
			request.join(10000);
			// Only a null result passes this check. An IOException or a thread that never finished
			// leaves a non-null value.
			assertNull(answer[0]);
		} finally {
			// TUNNEL_URL is shared static state, so the original value is restored even when the
			// test fails.
			URLEnviroment.TUNNEL_URL = tunnel;
		}
	}
}
