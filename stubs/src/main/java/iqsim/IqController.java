/*
 * Stand-in for one IQ controller's data, as the driver's requests read and write it: its address
 * (LAN, OS), identifier, version and PIN, and its modules (I, S, K, W, D, F, G points, Z time
 * zones and their day schedules "Zn,day") with their properties. It answers the request items the
 * module sends (R(...), T(...), S(*), S1(*), Z($), S1(V), writes S1(V=..), Z1,3(E=..,...)) in
 * the text form that IqReadResponse, IqReadMultiResponse and IqLearnPointResponse parse. Also holds
 * the item-syntax parser that both the requests and the data file use.
 */
package iqsim;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class IqController
{
    IqController(int lan, int os, String id, String version, String pin)
    {
        this.lan = lan;
        this.os = os;
        this.id = id;
        this.version = version;
        this.pin = pin == null ? "" : pin;
    }

    /** Reads the data file text: a CONTROLLER(...) item, then its module items; '#' starts a comment. */
    static List<IqController> load(String text)
    {
        List<IqController> list = new ArrayList<>();
        IqController c = null;
        int lineNo = 0;
        for (String line : text.split("\r?\n"))
        {
            lineNo++;
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            try
            {
                for (Item it : Item.parse(line))
                {
                    if (it.name.equals("CONTROLLER"))
                    {
                        Map<String, String> p = it.props();
                        c = new IqController(Integer.parseInt(p.get("LAN")), Integer.parseInt(p.get("OS")),
                                unquote(p.get("ID")), unquote(p.get("VERSION")), unquote(p.getOrDefault("PIN", "")));
                        list.add(c);
                    }
                    else if (c == null)
                        throw new IllegalArgumentException("module before any CONTROLLER");
                    else
                        c.modules.computeIfAbsent(it.name, k -> new LinkedHashMap<>()).putAll(it.props());
                }
            }
            catch (RuntimeException e)
            {
                throw new IllegalArgumentException("controllers data line " + lineNo + ": " + e.getMessage(), e);
            }
        }
        return list;
    }

    /** The answer text to a read payload such as "S1(V),I2(S)", "S(*)" or "Z($)". */
    synchronized String read(List<Item> items)
    {
        StringBuilder sb = new StringBuilder();
        for (Item it : items)
        {
            String part;
            if (it.name.equals("R"))
                part = render("R", deviceProps(), it.keys());
            else if (it.name.equals("T"))
                part = render("T", clockProps(), it.keys());
            else if (it.name.matches("[A-Z]+"))
            {
                // every module of a kind, e.g. S(*) or Z($); modules without any asked property are left out
                StringBuilder k = new StringBuilder();
                for (String m : modules.keySet())
                    if (kindOf(m).equals(it.name) && (it.keys().contains("*") || has(m, it.keys())))
                        k.append(k.length() > 0 ? "," : "").append(render(m, propsOf(m), it.keys()));
                part = k.toString();
            }
            else
                part = render(it.name, modules.containsKey(it.name) ? propsOf(it.name) : new LinkedHashMap<>(), it.keys());
            if (!part.isEmpty())
                sb.append(sb.length() > 0 ? "," : "").append(part);
        }
        return sb.toString();
    }

    /** Applies writes such as S1(V=22.5) or Z1,3(E=08:00,...); false (nothing changed) if a target is unknown. */
    synchronized boolean write(List<Item> items)
    {
        for (Item it : items)
        {
            boolean zoneDay = it.name.matches("Z\\d+,\\d+") && modules.containsKey(it.name.substring(0, it.name.indexOf(',')));
            if (!(modules.containsKey(it.name) || zoneDay) || it.entries.isEmpty()
                    || it.entries.stream().anyMatch(e -> e[1] == null))
                return false;
        }
        for (Item it : items)
            modules.computeIfAbsent(it.name, k -> new LinkedHashMap<>()).putAll(it.props());
        return true;
    }

    /** The PIN code as IqUtil.encPinCode makes it: the protocol sends this code, not the PIN. */
    static String encodePin(String pin)
    {
        int n = pin.length(), j = 0, k = 0, l = 0, i1 = 0;
        for (int p = 0; p < n; p++)
        {
            int d = pin.charAt(p) - '0';
            j += (n - p) * d;
            k += (p + 1) * d;
            l += d;
            i1 = (i1 + (p + 1) * 3) % 16;
        }
        int[] h = { (i1 + j / 16) % 16, j % 16, (i1 + k / 16) % 16, k % 16, (n * 3 + l / 16) % 16, l % 16 };
        StringBuilder sb = new StringBuilder();
        for (int x : h)
            sb.append(Integer.toHexString(x));
        return sb.toString().toUpperCase();
    }

    synchronized boolean hasModule(String module)
    {
        return modules.containsKey(module);
    }

    synchronized String value(String module, String prop)
    {
        Map<String, String> m = modules.get(module);
        return m == null ? null : unquote(m.get(prop));
    }

    private Map<String, String> deviceProps()
    {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("L", "" + os);          // IqLearnDeviceResponse takes L as the OS address and N as the LAN
        p.put("N", "" + lan);
        p.put("D", '"' + id + '"');
        p.put("C", '"' + version + '"');
        return p;
    }

    private static Map<String, String> clockProps()
    {
        LocalDateTime t = LocalDateTime.now();
        Map<String, String> p = new LinkedHashMap<>();
        p.put("E", "" + t.getDayOfWeek().getValue());   // weekday, 1 = Monday; the module does not read it
        p.put("Y", String.format("%02d", t.getYear() % 100));
        p.put("M", String.format("%02d", t.getMonthValue()));
        p.put("D", String.format("%02d", t.getDayOfMonth()));
        p.put("H", String.format("%02d", t.getHour()));
        p.put("N", String.format("%02d", t.getMinute()));
        p.put("S", String.format("%02d", t.getSecond()));
        return p;
    }

    /** A day schedule "Zn,d" shares its zone's label ($) when it has none of its own. */
    private Map<String, String> propsOf(String module)
    {
        Map<String, String> p = new LinkedHashMap<>(modules.get(module));
        int comma = module.indexOf(',');
        if (comma > 0 && !p.containsKey("$") && modules.containsKey(module.substring(0, comma)))
        {
            String label = modules.get(module.substring(0, comma)).get("$");
            if (label != null)
                p.put("$", label);
        }
        return p;
    }

    private boolean has(String module, List<String> keys)
    {
        Map<String, String> p = propsOf(module);
        return keys.stream().anyMatch(p::containsKey);
    }

    /**
     * NAME(k=v,...) for the asked keys ("*" = all) in the asked order. Keys it lacks are left out;
     * if none is there the answer is NAME(k=), which the module's decoders read as "no value", so
     * IqReadSingleResponse.getStringValue gives null (point does not exist).
     */
    private static String render(String name, Map<String, String> props, List<String> keys)
    {
        List<String> parts = new ArrayList<>();
        for (String k : keys)
        {
            if (k.equals("*"))
                props.forEach((pk, pv) -> parts.add(pk + "=" + pv));
            else if (props.containsKey(k))
                parts.add(k + "=" + props.get(k));
        }
        if (parts.isEmpty())
            parts.add((keys.isEmpty() || keys.get(0).equals("*") ? "$" : keys.get(0)) + "=");
        return name + "(" + String.join(",", parts) + ")";
    }

    static String kindOf(String module)
    {
        int i = 0;
        while (i < module.length() && Character.isLetter(module.charAt(i)))
            i++;
        return module.substring(0, i);
    }

    static String unquote(String v)
    {
        return v != null && v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
    }

    /** Kind, then module number, then day, so a zone's day schedules follow the zone. */
    private static final Comparator<String> ORDER = Comparator.comparing(IqController::kindOf)
            .thenComparingInt(m -> number(m, 0)).thenComparingInt(m -> number(m, 1)).thenComparing(m -> m);

    private static int number(String module, int part)
    {
        String[] s = module.substring(kindOf(module).length()).split(",");
        try { return part < s.length ? Integer.parseInt(s[part].trim()) : -1; }
        catch (NumberFormatException e) { return -1; }
    }

    /** One item of the IQ text syntax: NAME(k,k=v,...); NAME may hold a comma (Z1,3). */
    static final class Item
    {
        Item(String name) { this.name = name; }

        /** Parses "S1(V),I2(S)", "Z1,3(E=08:00,F=17:00)" or "S1($=\"Zone temp\",V=21.5)". */
        static List<Item> parse(String s)
        {
            List<Item> items = new ArrayList<>();
            int i = 0, n = s.length();
            while (i < n)
            {
                char ch = s.charAt(i);
                if (ch == ',' || Character.isWhitespace(ch)) { i++; continue; }
                int open = s.indexOf('(', i);
                if (open < 0)
                    throw new IllegalArgumentException("missing '(' in " + s.substring(i));
                Item it = new Item(s.substring(i, open).trim());
                StringBuilder sb = new StringBuilder();
                boolean quoted = false;
                for (i = open + 1; ; i++)
                {
                    if (i >= n)
                        throw new IllegalArgumentException("missing ')' in " + s);
                    char c = s.charAt(i);
                    if (c == '"')
                        quoted = !quoted;
                    if (!quoted && (c == ',' || c == ')'))
                    {
                        String e = sb.toString().trim();
                        sb.setLength(0);
                        if (!e.isEmpty())
                        {
                            int eq = e.indexOf('=');
                            it.entries.add(eq < 0 ? new String[] { e, null }
                                    : new String[] { e.substring(0, eq).trim(), e.substring(eq + 1).trim() });
                        }
                        if (c == ')')
                            break;
                    }
                    else
                        sb.append(c);
                }
                i++;
                if (it.name.isEmpty())
                    throw new IllegalArgumentException("item without a name in " + s);
                items.add(it);
            }
            return items;
        }

        List<String> keys()
        {
            List<String> k = new ArrayList<>();
            entries.forEach(e -> k.add(e[0]));
            return k;
        }

        Map<String, String> props()
        {
            Map<String, String> p = new LinkedHashMap<>();
            entries.forEach(e -> p.put(e[0], e[1] == null ? "" : e[1]));
            return p;
        }

        final String name;
        final List<String[]> entries = new ArrayList<>();
    }

    final int lan, os;
    final String id, version, pin;
    private final Map<String, Map<String, String>> modules = new TreeMap<>(ORDER);
}
