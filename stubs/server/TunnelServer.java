// Stand-in for the app's own server: the tunnel (POST /tunnel) that forwards the app's requests to
// the promotions catalogue and answers for it, plus the outside address geocoder (GET /geocode)
// and the image host (GET /img/...). Its answers are computed from data.xml beside this file and
// from each request. It also keeps what the app sends (GET /recorded?what=requests|hits|ratings|
// optins|notifications) so that tests can check it.
//
// Start it from the project folder (JDK only):  java stubs/server/TunnelServer.java [port]
// (port 8765 by default, the one assets/properties' URL names).
//
// Both of the app's client stacks post the same tunnel envelope (xml/header/body/serverUrl/request,
// the catalogue request inside CDATA). The old stack (MKConnectionManagerC) declares ISO-8859-1 and
// reads the catalogue's answer as CDATA in an ISO-8859-1 reply; the new one (Ws) declares UTF-8
// and reads it inline in a UTF-8 reply.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Collator;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class TunnelServer {

    static Path dir;
    static Element data;
    static final Map<String, List<String>> recorded = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        dir = Files.exists(Paths.get("stubs/server/data.xml")) ? Paths.get("stubs/server") : Paths.get(".");
        data = parse(Files.readString(dir.resolve("data.xml")));

        // One exchange at a time (the default executor): the data DOM is shared and not thread-safe.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/tunnel", TunnelServer::tunnel);
        server.createContext("/geocode", TunnelServer::geocode);
        server.createContext("/img/", TunnelServer::image);
        server.createContext("/recorded", TunnelServer::recorded);
        server.start();
        System.out.println("Stand-in server on http://localhost:" + port + " serving " + dir.resolve("data.xml"));
    }

    // ---------------------------------------------------------------- tunnel

    static void tunnel(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        boolean oldStack = type != null && type.toUpperCase().contains("ISO-8859-1");
        Charset charset = oldStack ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8;
        String text = new String(ex.getRequestBody().readAllBytes(), charset);

        String reply;
        try {
            String request = parse(text).getElementsByTagName("request").item(0).getTextContent();
            String answer = catalogue(request, oldStack ? "old" : "new");
            reply = "<xml><body><res>0</res><response>"
                    + (oldStack ? "<![CDATA[" + answer + "]]>" : answer) + "</response></body></xml>";
        } catch (Exception e) {
            reply = "<xml><body><res>1</res><errCode>TUN_001</errCode><errDesc>"
                    + esc("Pedido de túnel inválido: " + e) + "</errDesc></body></xml>";
        }
        if (oldStack) {
            reply = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>" + reply;
        }
        send(ex, 200, "text/xml; charset=" + charset.name(), reply.getBytes(charset));
    }

    /** Answers one catalogue request (the SOAP-wrapped xml/header/body) with its xml/body/res... reply. */
    static String catalogue(String request, String stack) {
        Element xml = parse(request);
        String service = text(xml, "service");
        String version = text(xml, "version");
        Element body = (Element) xml.getElementsByTagName("body").item(0);
        record("requests", "service=" + service + ";version=" + version + ";stack=" + stack
                + ";body=" + request.substring(request.indexOf("<body>") + 6, request.lastIndexOf("</body>")));
        try {
            switch (service) {
                case "checkVersion": return checkVersion(body);
                case "getClasificadores": return getClasificadores(body);
                case "getPromociones": return getPromociones(body, version);
                case "getPromocionDetalle": return getPromocionDetalle(body);
                case "saveStatistics": return saveStatistics(body);
                case "getCercos": return getCercos(body);
                case "registerPushOptIn":
                    record("optins", "token=" + text(body, "token") + ";tokenp=" + text(body, "tokenp")
                            + ";opt=" + text(body, "opt"));
                    return ok("");
                case "updateNotificacion":
                    record("notifications", "tokenp=" + text(body, "tokenp") + ";notificacion="
                            + text(body, "notificacion") + ";estado=" + text(body, "estado"));
                    return ok("");
                default:
                    return error("1", "SRV_001", "Servicio inexistente: " + service);
            }
        } catch (RuntimeException e) {
            return error("1", "REQ_001", "Pedido inválido: " + e.getMessage());
        }
    }

    static String ok(String response) {
        return "<xml><body><res>0</res><response>" + response + "</response></body></xml>";
    }

    static String error(String res, String code, String desc) {
        return "<xml><body><res>" + res + "</res><errCode>" + code + "</errCode><errDesc>" + esc(desc)
                + "</errDesc></body></xml>";
    }

    static Element programa(String id) {
        for (Element p : children(data, "programa")) {
            if (p.getAttribute("id").equals(id)) {
                return p;
            }
        }
        throw new IllegalArgumentException("programa " + id + " inexistente");
    }

    // ---------------------------------------------------------------- services

    /** result 0: up to date; 1: an update exists; 2: the app is older than the minimum version. */
    static String checkVersion(Element body) {
        Element p = programa(text(body, "idPrograma"));
        String app = text(body, "version");
        int result = compareVersions(app, p.getAttribute("versionMinima")) < 0 ? 2
                : compareVersions(app, p.getAttribute("versionActual")) < 0 ? 1 : 0;
        String update = result == 0 ? "" : "<update><version>" + esc(p.getAttribute("versionActual"))
                + "</version><url>" + esc(p.getAttribute("urlActualizacion")) + "</url></update>";
        return ok("<result>" + result + "</result>" + update);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i].trim()) : 0,
                    i < y.length ? Integer.parseInt(y[i].trim()) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** The programs' classifiers, values, mixes and configuration; 0700 when prevHashCode is already theirs. */
    static String getClasificadores(Element body) {
        Set<String> programas = new HashSet<>();
        for (Element id : children(child(body, "programas"), "id")) {
            programas.add(programa(id.getTextContent()).getAttribute("id"));
        }
        Set<String> clasificadores = new HashSet<>();
        StringBuilder sb = new StringBuilder("<Clasificadores>");
        for (Element c : children(child(data, "Clasificadores"), "Clasificador")) {
            if (programas.contains(text(c, "IdPrograma"))) {
                clasificadores.add(text(c, "Id"));
                write(sb, c);
            }
        }
        sb.append("</Clasificadores><ClasificadorValores>");
        for (Element v : children(child(data, "ClasificadorValores"), "ClasificadorValor")) {
            if (clasificadores.contains(text(v, "IdClasificador"))) {
                write(sb, v);
            }
        }
        sb.append("</ClasificadorValores><ClasificadoresMix>");
        for (Element m : children(child(data, "ClasificadoresMix"), "ClasificadorMix")) {
            if (clasificadores.contains(text(m, "IdClasificador"))) {
                write(sb, m);
            }
        }
        sb.append("</ClasificadoresMix><Configuraciones>");
        for (Element c : children(child(data, "Configuraciones"), "Configuracion")) {
            if (programas.contains(text(c, "IdPrograma"))) {
                write(sb, c);
            }
        }
        sb.append("</Configuraciones>");
        String hash = String.valueOf(sb.toString().hashCode() & 0x7fffffff);
        if (hash.equals(text(body, "prevHashCode"))) {
            return error("0700", "0700", "Los clasificadores no cambiaron");
        }
        return ok("<HashCode>" + hash + "</HashCode>" + sb);
    }

    /**
     * 2.0 (new stack): filtros, valores/cv, orden/param, agrupamiento, paginacion. 1.0 (old stack):
     * promocion, sucursal, textoBuscar, valores/id, orden, pagina. Grouped by promotion (agrupamiento
     * "promocion"; in 1.0 when no promotion is asked for), each promotion comes once with its nearest
     * (or first) branch and the branch count; otherwise each branch comes as a result of its own.
     */
    static String getPromociones(Element body, String version) {
        boolean v2 = version.equals("2.0");
        Element filtros = v2 ? child(body, "filtros") : body;
        Element p = programa(text(body, v2 ? "programa" : "idPrograma"));
        String promocionId = text(filtros, "promocion");
        String sucursalId = text(filtros, "sucursal");
        if (sucursalId == null && child(body, "valores") != null) {
            sucursalId = text(child(body, "valores"), "sucursal");
        }
        String texto = normal(text(filtros, v2 ? "texto" : "textoBuscar"));
        List<String> valores = new ArrayList<>();
        for (Element v : children(child(body, "valores"), v2 ? "cv" : "id")) {
            valores.add(v.getTextContent());
        }
        List<String> orden = new ArrayList<>();
        if (v2) {
            for (Element param : children(child(body, "orden"), "param")) {
                orden.add(param.getTextContent());
            }
        } else if (text(body, "orden") != null) {
            orden.add(text(body, "orden"));
        }
        boolean agrupado = v2 ? "promocion".equals(text(body, "agrupamiento")) : promocionId == null;
        Element paginacion = v2 ? child(body, "paginacion") : body;
        int longitud = parseInt(v2 ? text(paginacion, "longitud") : null, Integer.parseInt(p.getAttribute("longitudPagina")));
        int pagina = Math.max(1, parseInt(text(paginacion, "pagina"), 1));
        Element location = child(body, "location");
        double lat = Double.parseDouble(text(location, "latitud"));
        double lng = Double.parseDouble(text(location, "longitud"));
        boolean conUbicacion = lat != 0 || lng != 0;

        Map<String, List<String>> grupos = gruposDeValores(valores);
        List<Object[]> filas = new ArrayList<>(); // {promocion, sucursal, cantidad, distancia}
        for (Element promo : children(child(data, "promociones"), "promocion")) {
            Element datos = child(promo, "datosPromocion");
            if (!promo.getAttribute("programa").equals(p.getAttribute("id"))
                    || (promocionId != null && !promocionId.equals(text(datos, "idPromo")))
                    || !cumpleValores(promo, grupos)) {
                continue;
            }
            List<Element> sucursales = new ArrayList<>();
            for (Element s : children(promo, "datosSucursal")) {
                if ((sucursalId == null || sucursalId.equals(text(s, "idSucu")))
                        && (texto == null || normal(text(datos, "nombrePromo")).contains(texto)
                            || normal(text(datos, "descripcion")).contains(texto)
                            || normal(text(s, "nombreSucu")).contains(texto))) {
                    sucursales.add(s);
                }
            }
            if (agrupado && !sucursales.isEmpty()) {
                Element cercana = sucursales.get(0);
                for (Element s : sucursales) {
                    if (conUbicacion && distancia(s, lat, lng) < distancia(cercana, lat, lng)) {
                        cercana = s;
                    }
                }
                filas.add(new Object[] {promo, cercana, sucursales.size(), conUbicacion ? distancia(cercana, lat, lng) : 0.0});
            } else if (!agrupado) {
                for (Element s : sucursales) {
                    filas.add(new Object[] {promo, s, 1, conUbicacion ? distancia(s, lat, lng) : 0.0});
                }
            }
        }

        // prioridad always leads; then the asked keys, in their order.
        Collator collator = Collator.getInstance(new Locale("es"));
        collator.setStrength(Collator.PRIMARY);
        Comparator<Object[]> comparator = Comparator.comparingInt(f -> -parseInt(datos(f, "prioridad"), 0));
        for (String clave : orden) {
            if (clave.equals("nombre")) {
                comparator = comparator.thenComparing((a, b) -> collator.compare(datos(a, "nombrePromo"), datos(b, "nombrePromo")));
            } else if (clave.equals("distancia")) {
                comparator = comparator.thenComparingDouble(f -> (Double) f[3]);
            } else if (clave.equals("valor")) {
                comparator = comparator.thenComparingInt(f -> -parseInt(datos(f, "valor"), 0));
            }
        }
        Collections.sort(filas, comparator);

        int paginas = (filas.size() + longitud - 1) / longitud;
        StringBuilder sb = new StringBuilder("<Pagina>" + pagina + "</Pagina><Paginas>" + paginas + "</Paginas><resultados>");
        for (Object[] f : filas.subList(Math.min(filas.size(), (pagina - 1) * longitud), Math.min(filas.size(), pagina * longitud))) {
            sb.append("<resultado>");
            datosPromocion(sb, (Element) f[0], child(body, "datosPromocion"), true);
            write(sb, (Element) f[1]);
            write(sb, child((Element) f[0], "valores"));
            sb.append("<cantidad>").append(f[2]).append("</cantidad></resultado>");
        }
        return ok(sb.append("</resultados>").toString());
    }

    /** Classifier values asked for, grouped by classifier: a promotion must match one of each group. */
    static Map<String, List<String>> gruposDeValores(List<String> valores) {
        Map<String, List<String>> grupos = new LinkedHashMap<>();
        for (String id : valores) {
            Element cv = valor(id);
            if (cv != null) {
                grupos.computeIfAbsent(text(cv, "IdClasificador"), k -> new ArrayList<>()).add(id);
            }
        }
        return grupos;
    }

    /** A promotion filed under a value, or under a value below it in its tree, matches that value. */
    static boolean cumpleValores(Element promo, Map<String, List<String>> grupos) {
        for (List<String> grupo : grupos.values()) {
            boolean cumple = false;
            for (Element cv : children(child(promo, "valores"), "cv")) {
                for (Element v = valor(cv.getTextContent()); v != null && !cumple; v = valor(text(v, "IdPadre"))) {
                    cumple = grupo.contains(text(v, "Id"));
                }
            }
            if (!cumple) {
                return false;
            }
        }
        return true;
    }

    static Element valor(String id) {
        for (Element v : children(child(data, "ClasificadorValores"), "ClasificadorValor")) {
            if (id != null && text(v, "Id").equals(id.trim())) {
                return v;
            }
        }
        return null;
    }

    static String datos(Object[] fila, String campo) {
        return text(child((Element) fila[0], "datosPromocion"), campo);
    }

    /** Kilometres from the given point to the branch. */
    static double distancia(Element sucursal, double lat, double lng) {
        double la1 = Math.toRadians(lat);
        double la2 = Math.toRadians(Double.parseDouble(text(sucursal, "latitud")));
        double dla = la2 - la1;
        double dlo = Math.toRadians(Double.parseDouble(text(sucursal, "longitud")) - lng);
        double a = Math.pow(Math.sin(dla / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dlo / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * idPromo, then the promotion's fields. A field the request names (under its own name,
     * case aside, or its name without "Promo") comes only when asked with 1; one it doesn't name
     * comes in a search and stays out of a detail.
     */
    static void datosPromocion(StringBuilder sb, Element promo, Element pedidos, boolean busqueda) {
        Map<String, String> pedido = new HashMap<>();
        for (Element campo : children(pedidos, null)) {
            pedido.put(campo.getTagName().toLowerCase(), campo.getTextContent().trim());
        }
        Element datos = child(promo, "datosPromocion");
        sb.append("<datosPromocion><idPromo>").append(text(datos, "idPromo")).append("</idPromo>");
        for (Element campo : children(datos, null)) {
            String nombre = campo.getTagName().toLowerCase();
            String valor = pedido.containsKey(nombre) ? pedido.get(nombre) : pedido.get(nombre.replaceAll("promo$", ""));
            if (!nombre.equals("idpromo") && (valor == null ? busqueda : valor.equals("1"))) {
                write(sb, campo);
            }
        }
        sb.append("</datosPromocion>");
    }

    static String getPromocionDetalle(Element body) {
        String programa = programa(text(body, "idPrograma")).getAttribute("id");
        for (Element promo : children(child(data, "promociones"), "promocion")) {
            if (promo.getAttribute("programa").equals(programa)
                    && text(child(promo, "datosPromocion"), "idPromo").equals(text(body, "id"))) {
                StringBuilder sb = new StringBuilder();
                datosPromocion(sb, promo, child(body, "datosPromocion"), false);
                return ok(sb.toString());
            }
        }
        return error("1", "PRO_001", "Promoción inexistente: " + text(body, "id"));
    }

    /** Keeps the hits and ratings; all or none: one naming an unknown promotion refuses them all. */
    static String saveStatistics(Element body) {
        String programa = programa(text(body, "idPrograma")).getAttribute("id");
        List<Element> hits = children(child(body, "hits"), "HitDto");
        List<Element> valoraciones = children(child(body, "valoraciones"), "ValoracionDto");
        List<Element> todas = new ArrayList<>(hits);
        todas.addAll(valoraciones);
        for (Element e : todas) {
            String id = text(e, "idPromocion");
            boolean existe = false;
            for (Element promo : children(child(data, "promociones"), "promocion")) {
                existe |= promo.getAttribute("programa").equals(programa)
                        && text(child(promo, "datosPromocion"), "idPromo").equals(id);
            }
            if (!existe) {
                return error("1", "EST_001", "Estadística de una promoción inexistente: " + id);
            }
        }
        for (Element h : hits) {
            record("hits", "idPromocion=" + text(h, "idPromocion") + ";fecha=" + text(h, "fecha")
                    + ";latitud=" + text(h, "latitud") + ";longitud=" + text(h, "longitud"));
        }
        for (Element v : valoraciones) {
            record("ratings", "idPromocion=" + text(v, "idPromocion") + ";favorito=" + text(v, "favorito")
                    + ";ranking=" + text(v, "ranking"));
        }
        return ok("");
    }

    /**
     * One fence by id, or all of them when one changed after fechaCercos (the app replaces its
     * fences with the list); CER_GET when there is no such fence, or no change.
     */
    static String getCercos(Element body) {
        String programa = programa(text(body, "programa")).getAttribute("id");
        String cerco = text(body, "cerco");
        String desde = cerco == null ? text(body, "fechaCercos") : null;
        StringBuilder sb = new StringBuilder("<fecha>" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + "</fecha><cercos>");
        int cantidad = 0;
        boolean cambio = desde == null;
        for (Element c : children(child(data, "cercos"), "cercoDto")) {
            if (c.getAttribute("programa").equals(programa)
                    && (cerco == null || cerco.equals(text(c, "id")))) {
                write(sb, c);
                cantidad++;
                cambio = cambio || c.getAttribute("modificado").compareTo(desde) > 0;
            }
        }
        if (cantidad == 0 || !cambio) {
            return error("1", "CER_GET", cerco != null ? "Cerco inexistente: " + cerco : "Sin cambios desde " + desde);
        }
        return ok(sb.append("</cercos>").toString());
    }

    // ---------------------------------------------------------------- other GETs

    /** The places whose address contains the text, as the geocoder's XML answer gives them. */
    static void geocode(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String address = "";
        for (String param : query == null ? new String[0] : query.split("&")) {
            if (param.startsWith("address=")) {
                address = URLDecoder.decode(param.substring(8), StandardCharsets.UTF_8);
            }
        }
        record("requests", "service=geocode;address=" + address);
        StringBuilder sb = new StringBuilder();
        for (Element lugar : children(child(data, "lugares"), "lugar")) {
            // Unlike a real geocoder, which resolves the address itself, this stub only tests
            // whether the accent-free, lower-cased address is a substring of a place listed in
            // data.xml; a blank or missing address matches nothing and gets ZERO_RESULTS.
            if (!address.isBlank() && normal(text(lugar, "formatted_address")).contains(normal(address))) {
                sb.append("<result><formatted_address>").append(esc(text(lugar, "formatted_address")))
                        .append("</formatted_address><geometry><location><lat>").append(text(lugar, "lat"))
                        .append("</lat><lng>").append(text(lugar, "lng")).append("</lng></location></geometry></result>");
            }
        }
        // Each result here carries only formatted_address and geometry/location with lat and lng;
        // the geocoding XML answer this imitates also gives each result other fields, such as type
        // and address_component, which this stub leaves out.
        String reply = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><GeocodeResponse><status>"
                + (sb.length() > 0 ? "OK" : "ZERO_RESULTS") + "</status>" + sb + "</GeocodeResponse>";
        send(ex, 200, "text/xml; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    static void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/img/".length());
        Path file = dir.resolve("img").resolve(name);
        if (name.contains("/") || name.contains("..") || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, "image/png", Files.readAllBytes(file));
        }
    }

    /** One line per record, oldest first. */
    static void recorded(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        String what = query != null && query.startsWith("what=") ? query.substring(5) : "";
        StringBuilder sb = new StringBuilder();
        for (String line : recorded.getOrDefault(what, Collections.emptyList())) {
            sb.append(line).append('\n');
        }
        send(ex, 200, "text/plain; charset=UTF-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- helpers

    static void record(String what, String line) {
        recorded.computeIfAbsent(what, k -> Collections.synchronizedList(new ArrayList<>())).add(line);
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static Element parse(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (Exception e) {
            throw new IllegalArgumentException("xml inválido", e);
        }
    }

    /** Child elements of e with that name (any name when null); none when e is null. */
    static List<Element> children(Element e, String name) {
        List<Element> list = new ArrayList<>();
        for (Node n = e == null ? null : e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || ((Element) n).getTagName().equals(name))) {
                list.add((Element) n);
            }
        }
        return list;
    }

    static Element child(Element e, String name) {
        List<Element> list = children(e, name);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Text of the first element of that name under e, trimmed; null when there is none or it is empty. */
    static String text(Element e, String name) {
        NodeList list = e == null ? null : e.getElementsByTagName(name);
        String s = list == null || list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
        return s.isEmpty() ? null : s;
    }

    static int parseInt(String s, int otherwise) {
        return s == null ? otherwise : Integer.parseInt(s);
    }

    /** Lower case without accents, for searching text. */
    static String normal(String s) {
        return s == null ? null : Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }

    /** The element as compact xml: no attributes, no whitespace between tags, text escaped. */
    static void write(StringBuilder sb, Element e) {
        if (e == null) {
            return;
        }
        sb.append('<').append(e.getTagName()).append('>');
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                write(sb, (Element) n);
            } else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                if (!n.getNodeValue().isBlank()) {
                    sb.append(esc(n.getNodeValue()));
                }
            }
        }
        sb.append("</").append(e.getTagName()).append('>');
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
