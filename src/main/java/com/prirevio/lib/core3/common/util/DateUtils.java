/*
 * Formats java.util.Date values and reformats date strings into display text. Each Date goes
 * through a Calendar in the default time zone, with month, day, hour, minute and second padded to
 * two digits and laid out by one of three format codes. The public Date overloads only choose
 * separators before they delegate to the private five-argument method. The String methods cut
 * fixed character positions out of their input to build "dd/MM/yyyy - HH:mm:ss" text, and they
 * return the input unchanged when nothing could be cut.
 */
package com.prirevio.lib.core3.common.util;

import java.util.Calendar;
import java.util.Date;

//**************************************************************************
public class DateUtils
    {
    /**
     * Format codes for the private formatter; any other int falls to its default branch, which
     * joins all six fields with no separators.
     */
    public static final int aaaammddhhmmss = 1;
    public static final int aaaammdd = 2;
    public static final int ddmmaaaa = 3;

    /**
     * Passed as every separator, it gives compact output shaped like yyyyMMddHHmmss.
     */
    public static final String NO_SEPARATOR = "";


    /**
     * Current time as year, month, day, hour, minute and second with nothing between them.
     */
    public static String getFormattedDate()
        {
        return getFormattedDate(new Date(), aaaammddhhmmss, NO_SEPARATOR);
        }

    /**
     * One separator is used between date parts, between time parts and between date and time, so
     * "-" with format 1 gives yyyy-MM-dd-HH-mm-ss.
     */
    public static String getFormattedDate(Date date, int format, String separator)
        {
        return getFormattedDate(date, format, separator, separator, separator);
        }
    /**
     * Formatea una fecha con el formato deseado<br/>
     * @param date fecha a formatear
     * @param format formato de salida
     * @param separatorDate separador de fecha
     * @param separatorTime separador de hora
     * @return fecha formateada
     */

    public static String getFormattedDateTime(Date date, int format, String separatorDate, String separatorTime)
        {
        // Date and time are always joined by one space here, so "/" and ":" with format 1 give
        // yyyy/MM/dd HH:mm:ss.
        return getFormattedDate(date, format, separatorDate, separatorTime, " ");
        }


    /**
     * Every field is read even when the format drops the time, so the default branch can print all
     * six; separators are inserted verbatim, and an empty one simply glues the fields together.
     */
    private static String getFormattedDate(Date date, int format, String separatorDate, String separatorTime, String separatorDateTime)
        {
        String fechaFormateada;
        Calendar c = Calendar.getInstance();
        c.setTime(date);

        // The year is not padded, so a three-digit year such as 999 prints as "999".
        String year = String.valueOf(c.get(Calendar.YEAR));

        // Calendar months count from zero, so January reads 0 and is shown as "01".
        int mes = ((c.get(Calendar.MONTH) + 1));
        String month = (mes < 10 ? "0" + mes : "" + mes);

        String day = (c.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + c.get(Calendar.DAY_OF_MONTH) : "" + c.get(Calendar.DAY_OF_MONTH));

        String hours = (c.get(Calendar.HOUR_OF_DAY) < 10 ? "0" + c.get(Calendar.HOUR_OF_DAY) : "" + c.get(Calendar.HOUR_OF_DAY));

        String minutes = (c.get(Calendar.MINUTE) < 10 ? "0" + c.get(Calendar.MINUTE) : "" + c.get(Calendar.MINUTE));

        String seconds = (c.get(Calendar.SECOND) < 10 ? "0" + c.get(Calendar.SECOND) : "" + c.get(Calendar.SECOND));

        switch(format)
            {
            case aaaammddhhmmss:
                fechaFormateada = year + separatorDate + month + separatorDate + day + separatorDateTime + 
                hours + separatorTime + minutes + separatorTime + seconds;
                break;
            case aaaammdd:
                fechaFormateada = year + separatorDate + month + separatorDate + day;
                break;
            case ddmmaaaa:
                fechaFormateada = day + separatorDate + month + separatorDate + year;
                break;
            default:
                // Separators are ignored here, so an unknown code gives the same text as format 1
                // with empty separators.
                fechaFormateada = year + month + day + hours + minutes + seconds;
                break;
            }
        return fechaFormateada;
        }


    /**
     * Expects a compact string with the year at positions 0–3, month at 4–5 and day at 6–7, then
     * optional two-digit hour, minute and second.
     */
    public static String getFormattedDate(String date)
        {
        String fecha = "";
        // Null gives "", and strings shorter than 8 are returned unchanged by the fallback below.
        if (date != null && date.length() >= 8)
            {
            // Each piece is appended only after its substring succeeds, so a short input keeps
            // what was already built: 8 characters give "dd/MM/yyyy", 12 give "dd/MM/yyyy -
            // HH:mm", and the exception for the missing part is swallowed.
            try
                {
                String anio = date.substring(0, 4);
                String mes = date.substring(4,6);
                String dia = date.substring(6,8);
                fecha = dia + "/" + mes + "/" + anio;
                String hora = date.substring(8,10);
                String minuto = date.substring(10,12);
                fecha += " - " + hora + ":" + minuto;
                String segundos = date.substring(12,14);
                fecha += ":" + segundos;
                }
            catch(Exception e)
                {
                }
            }
        // The result is still empty here only when nothing was built, which for non-null input
        // means fewer than 8 characters.
        if(fecha.equals("") && date != null) fecha = date;
        return fecha;
        }

    /**
     * Reads the day at 0–1, month at 3–4 and year at 6–9, so any single character may separate
     * them, as in dd/MM/yyyy.
     */
    public static Date sringToDate(String strDate)
        {
        // Starts from the current instant, so the hour, minute, second and millisecond of now are
        // kept in the result.
        Calendar c = Calendar.getInstance();
        // All three parses run before any set, so a null, short or non-numeric input leaves the
        // calendar untouched and the current date and time come back.
        try
            {
            int day = Integer.parseInt(strDate.substring(0, 2));
            int month = Integer.parseInt(strDate.substring(3, 5));
            int year = Integer.parseInt(strDate.substring(6, 10));
            c.set(Calendar.DAY_OF_MONTH, day);
            // Converts the month to Calendar's zero-based form.
            c.set(Calendar.MONTH, month-1);
            c.set(Calendar.YEAR, year);
            }
        catch(Exception e)
            {
            }
        return c.getTime();
        }

    //**************************************************************************
    public static String getFormattedTime(String time)
        {
        // Turns a six-character HHmmss string into HH:mm:ss; any other length gives an empty
        // string, and null fails on the length call.
        StringBuffer sb = new StringBuffer();
        if (time.length() == 6)
            {
            sb.append(time.substring(0, 2));
            sb.append(":");
            sb.append(time.substring(2, 4));
            sb.append(":");
            sb.append(time.substring(4, 6));
            }

        return sb.toString();
        }


    /**
     * Reads a delimited timestamp with the year at 0–3, month 5–6, day 8–9, hour 11–12, minute
     * 14–15 and second 17–18, skipping the single characters between them, as in
     * yyyy-MM-ddTHH:mm:ss.
     */
    public static String getFormattedAvantiDate(String date)
        {
        String fecha = "";
        // The length check admits 8 or 9 characters, which fail on the day substring before any
        // text is built and so come back unchanged from the fallback.
        if (date != null && date.length() >= 8)
            {
            try
                {
                String anio = date.substring(0, 4);
                String mes = date.substring(5,7);
                String dia = date.substring(8,10);
                fecha = dia + "/" + mes + "/" + anio;
                String hora = date.substring(11,13);
                String minuto = date.substring(14,16);
                fecha += " - " + hora + ":" + minuto;
                String segundos = date.substring(17,19);
                fecha += ":" + segundos;
                }
            catch(Exception e)
                {
                }
            }
        if(fecha.equals("") && date != null) fecha = date;
        return fecha;
        }
    }
