/*
 * Formats and parses dates as strings. The format methods route through MKFormat, which compares
 * the pattern text against a fixed set and calls a hand-built helper that reads fields from a
 * Calendar in the default time zone and zero-pads them; any other pattern yields an empty string.
 * The convertir methods instead build a new SimpleDateFormat on each call, so they accept any
 * pattern. Two helpers unrelated to dates trim strings and build a quoted, parenthesised value
 * list.
 */
package com.prirevio.mobilebanking.core.formatters;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DateFormatter {
	public static final String FORMATO_FECHA = "dd/MM/yyyy";
	public static final String FORMATO_FECHA_XML = "yyyyMMdd";
	public static final String FORMATO_FECHA_GUIONES_DB = "yyyy-MM-dd";
	public static final String FORMATO_FECHA_HORA = FORMATO_FECHA + " HH:mm:ss";
	public static final String FORMATO_HORA_DB = "HH:mm:ss";
	public static final String FORMATO_HORA_HH_MM = "HH:mm";
	public static String FORMATO_FECHA_TALKBACK = "d 'de' MMMM 'de' yyyy";
	public static final String FORMATO_FECHA_2 = "dd 'de' MMM 'de' yyyy";
	public static final String FORMAT_YYYY_MM_DD_HHMMSS = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Short form: a Date for 5 March 2024 becomes "05/03/24" via retDdMmYy.
	 */
	public static String format(Date date) {
		return MKFormat(date, "dd/MM/yy");

	}

	/**
	 * Para lso casos que solo se desa traer el String de Date
	 */
	public static String format(Date date, String format) {

		// Only the patterns checked in MKFormat are honoured; FORMATO_FECHA_XML, for example,
		// gives an empty string here, while convertirDateToString accepts it.
		return MKFormat(date, format);

	}

	public static Date convertirStringToDate(String string) throws ParseException {
		// The input must be dd/MM/yyyy; a fixed time of 12:00:00 is appended so the pattern with
		// hours matches and the Date lands at noon local time.
		SimpleDateFormat sdf = new SimpleDateFormat(FORMATO_FECHA_HORA);
		return sdf.parse(string + " " + "12:00:00");
	}

	public static String convertirDateToString(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat(FORMATO_FECHA);
		return sdf.format(date);
	}

	public static Date convertirStringToDate(String string, String formato) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(formato);
		return sdf.parse(string);
	}

	public static String convertirDateToString(Date date, String formato) {
		SimpleDateFormat sdf = new SimpleDateFormat(formato);
		return sdf.format(date);
	}

	public static String convertirStringEntreFormatos(String fecha, String formatoDesde, String formatoHasta) {

		// A malformed pattern string makes these constructors throw IllegalArgumentException,
		// outside the try block.
		SimpleDateFormat sdfDesde = new SimpleDateFormat(formatoDesde);
		SimpleDateFormat sdfHacia = new SimpleDateFormat(formatoHasta);
		String convertedStr = "";
		try {
			// A null or literal "null" becomes empty, which parse rejects, so the method then
			// returns an empty string instead of throwing.
			if (fecha == null || "null".equals(fecha)) {
				fecha = "";
			}
			Date dataGeneracioDesdeDate = sdfDesde.parse(fecha);
			convertedStr = sdfHacia.format(dataGeneracioDesdeDate);

		} catch (ParseException e) {
			// Unparseable input is returned unchanged rather than converted.
			convertedStr = fecha;
		}

		return convertedStr;
	}

	public static String subString(String string, int beginIndex, int endIndex) {
		String subString = string;
		// Cuts only when the string is longer than endIndex; otherwise the whole string comes back
		// even if beginIndex is above zero, e.g. ("ab", 1, 3) gives "ab" while ("abcdef", 1, 3)
		// gives "bc".
		if (string.length() > endIndex) {
			subString = string.substring(beginIndex, endIndex);
		}

		return subString;
	}

	public static String inStatmentValues(List<String> idsGrup) {
		StringBuilder listaIdDoc = new StringBuilder("(");
		for (Iterator<String> it = idsGrup.iterator(); it.hasNext();) {
			String idDoc = it.next();
			// For ["a", "b"] the result is "('a' ,'b')"; an empty list gives "()".
			listaIdDoc.append("'").append(idDoc).append("'");
			if (it.hasNext()) {
				listaIdDoc.append(" ,");
			}
		}
		listaIdDoc.append(")");
		return listaIdDoc.toString();
	}

	public static String retDdMmYyyy(Date date) {

		Calendar myCalendar = Calendar.getInstance();
		myCalendar.setTime(date);

		// Calendar.MONTH is zero-based, hence the +1; day and month are padded to two digits, e.g.
		// 5 March 2024 gives "05/03/2024".
		int dd = myCalendar.get(Calendar.DATE);
		int mm = 1 + myCalendar.get(Calendar.MONTH);
		int yyyy = myCalendar.get(Calendar.YEAR);

		String dia = String.valueOf(dd);
		if (dia.length() == 1) {
			dia = "0" + dia;
		}

		String mes = String.valueOf(mm);
		if (mes.length() == 1) {
			mes = "0" + mes;
		}

		return dia + "/" + mes + "/" + yyyy;
	}

	private static String retHhMmSs(Date date) {
		Calendar myCalendar = Calendar.getInstance();
		myCalendar.setTime(date);

		int hh = 0, mm = 0, ss = 0, HoMiSe = 0, acabohora = 0, acabominuto = 0;
		hh = myCalendar.get(Calendar.HOUR_OF_DAY);
		mm = myCalendar.get(Calendar.MINUTE);
		ss = myCalendar.get(Calendar.SECOND);

		// ret is unpadded, e.g. 09:05:07 gives "9:5:7"; the scan below splits it on ':' and pads
		// each part.
		String ret = String.valueOf(hh) + ":" + String.valueOf(mm) + ":" + String.valueOf(ss);

		String horas = "", minutos = "", segundos = "";

		for (int index = 0; index < ret.length(); index++) {
			// The last character also triggers a cut so the seconds field, which has no trailing
			// ':', is captured; HoMiSe counts which field comes next.
			if (ret.charAt(index) == ':' || index == ret.length() - 1) {
				/* Deterina que numero es el buscado */
				if (HoMiSe == 0) {
					horas = ret.substring(0, index);
					if (horas.length() == 1) {
						horas = "0" + horas;
					}
					acabohora = index;
					HoMiSe++;
				} else if (HoMiSe == 1) {
					minutos = ret.substring(acabohora + 1, index);
					if (minutos.length() == 1) {
						minutos = "0" + minutos;
					}
					acabominuto = index;
					HoMiSe++;
				} else if (HoMiSe == 2) {
					// Tracing "9:5:7": index 1 gives hours "09", index 3 gives minutes "05", index
					// 4 (the last) gives seconds substring(4, 5), padded to "07".
					segundos = ret.substring(acabominuto + 1, (index + 1));
					if (segundos.length() == 1) {
						segundos = "0" + segundos;
					}
					acabominuto = index;

				}
			}
		}

		return horas + ":" + minutos + ":" + segundos;

	}

	private static String retDdMmYy(Date date) {
		Calendar myCalendar = Calendar.getInstance();
		myCalendar.setTime(date);

		int diamesanio = 0, acabodia = 0, acabomes = 0;

		int dd = myCalendar.get(Calendar.DATE);
		int mm = 1 + myCalendar.get(Calendar.MONTH);
		int yyyy = myCalendar.get(Calendar.YEAR);

		String ret = String.valueOf(dd) + "/" + String.valueOf(mm) + "/" + String.valueOf(yyyy);

		String diah = "", mesh = "", aniot = "";

		for (int index = 0; index < ret.length(); index++) {
			if (ret.charAt(index) == '/' || index == ret.length() - 1) {
				/* Deterina que numero es el buscado */
				if (diamesanio == 0) {
					diah = ret.substring(0, index);
					if (diah.length() == 1) {
						diah = "0" + diah;
					}
					acabodia = index;
					diamesanio++;
				} else if (diamesanio == 1) {
					mesh = ret.substring(acabodia + 1, index);
					if (mesh.length() == 1) {
						mesh = "0" + mesh;
					}
					acabomes = index;
					diamesanio++;
				} else if (diamesanio == 2) {
					// This assumes a four-digit year; for "5/3/2024", acabomes is 3, so
					// substring(6, 8) yields "24" and the result is "05/03/24".
					aniot = ret.substring(acabomes + 3, (index + 1));
					acabomes = index;
				}
			}
		}

		return diah + "/" + mesh + "/" + aniot;
	}

	private static String retYyyyMmDd(Date date) {
		Calendar myCalendar = Calendar.getInstance();
		myCalendar.setTime(date);

		int dd = myCalendar.get(Calendar.DATE);
		int mm = 1 + myCalendar.get(Calendar.MONTH);
		int yyyy = myCalendar.get(Calendar.YEAR);

		String dia = String.valueOf(dd);
		if (dia.length() == 1) {
			dia = "0" + dia;
		}

		String mes = String.valueOf(mm);
		if (mes.length() == 1) {
			mes = "0" + mes;
		}

		// Year-first order, e.g. "2024-03-05", the same layout as FORMATO_FECHA_GUIONES_DB.
		return String.valueOf(yyyy) + "-" + mes + "-" + dia;
	}

	private static String retDdMmYyGuiones(Date date) {
		Calendar myCalendar = Calendar.getInstance();
		myCalendar.setTime(date);

		int diamesanio = 0, acabodia = 0, acabomes = 0;

		int dd = myCalendar.get(Calendar.DATE);
		int mm = 1 + myCalendar.get(Calendar.MONTH);
		int yyyy = myCalendar.get(Calendar.YEAR);

		String ret = String.valueOf(dd) + "/" + String.valueOf(mm) + "/" + String.valueOf(yyyy);

		String diah = "", mesh = "", aniot = "";

		for (int index = 0; index < ret.length(); index++) {
			if (ret.charAt(index) == '/' || index == ret.length() - 1) {
				/* Deterina que numero es el buscado */
				if (diamesanio == 0) {
					diah = ret.substring(0, index);
					if (diah.length() == 1) {
						diah = "0" + diah;
					}
					acabodia = index;
					diamesanio++;
				} else if (diamesanio == 1) {
					mesh = ret.substring(acabodia + 1, index);
					if (mesh.length() == 1) {
						mesh = "0" + mesh;
					}
					acabomes = index;
					diamesanio++;
				} else if (diamesanio == 2) {
					// Same parsing as retDdMmYy, joined with '-', e.g. "05-03-24".
					aniot = ret.substring(acabomes + 3, (index + 1));
					acabomes = index;
				}
			}
		}

		return diah + "-" + mesh + "-" + aniot;
	}

	private static String retYyyyMmDdHhMmSs(Date date) {
		Calendar myCalendar = Calendar.getInstance();
		myCalendar.setTime(date);

		int dd = myCalendar.get(Calendar.DATE);
		int mo = 1 + myCalendar.get(Calendar.MONTH);
		int yyyy = myCalendar.get(Calendar.YEAR);

		int hh = myCalendar.get(Calendar.HOUR_OF_DAY);
		int mm = myCalendar.get(Calendar.MINUTE);
		int ss = myCalendar.get(Calendar.SECOND);

		// Each field is padded to a fixed width, e.g. "2024-03-05 09:05:07", the layout of
		// FORMAT_YYYY_MM_DD_HHMMSS.
		String anio = String.format("%04d", yyyy);
		String mes = String.format("%02d", mo);
		String dia = String.format("%02d", dd);

		String hora = String.format("%02d", hh);
		String min = String.format("%02d", mm);
		String seg = String.format("%02d", ss);

		return anio + "-" + mes + "-" + dia + " " + hora + ":" + min + ":" + seg;
	}

	private static String MKFormat(Date date, String format) {

		// Patterns are matched by exact text and the first match wins; FORMATO_FECHA_HORA combines
		// the padded date and time, and an unknown pattern, including FORMATO_FECHA_XML or
		// FORMATO_HORA_HH_MM, returns an empty string.
		return format.equals(FORMATO_FECHA_HORA) ? retDdMmYyyy(date) + " " + retHhMmSs(date)
				: format.equals(FORMATO_FECHA) ? retDdMmYyyy(date) : format.equals("dd/MM/yy") ? retDdMmYy(date)
						: format.equals("dd-MM-yy") ? retDdMmYyGuiones(date)
								: format.equals("yyyy-MM-dd") ? retYyyyMmDd(date)
										: format.equals("HH:mm:ss") ? retHhMmSs(date)
												: format.equals(FORMAT_YYYY_MM_DD_HHMMSS)
														? retYyyyMmDdHhMmSs(date)
														: "";
	}
}
