/*
 * Stand-in for the league's web server (not the real server). It answers the calls listed in
 * shared/protocol.md, at http://<host>/app/<name>.php on 127.0.0.1 port 80, in the formats the
 * app's parsers expect; the calls that carry a password (loginCheck.php, register.php) only at
 * https://<host>/app/ on port 443, with the self-signed certificate of stubs/league.p12 (password
 * "standin"), which the JVM trusts by -Djavax.net.ssl.trustStore. Every reply is computed from
 * the state in memory, which is seeded from
 * stubs/league.txt (path relative to the working directory). The app's host
 * names are pointed at 127.0.0.1 by stubs/hosts, given to the JVM as -Djdk.net.hosts.file.
 * JDK only (com.sun.net.httpserver).
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class LeagueServer {

	static final String DATA_FILE = "stubs/league.txt";
	static final String KEY_STORE = "stubs/league.p12";
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	// Moduli.tipo of GameDatabaseHelper, ids 1..12
	static final List<String> MODULES = Arrays.asList("3-5-2", "3-4-1-2", "3-4-3", "3-4-2-1", "4-3-3",
			"4-2-3-1", "4-4-2", "4-3-1-2", "5-3-2", "5-4-1", "4-3-2-1", "4-5-1");
	// Minimum players per role, as AppUtils.minPlayersForRole
	static final String[] MIN_ROLES = { "POR", "DC", "TER", "MED", "SEP", "PRP" };
	static final int[] MIN_COUNTS = { 3, 4, 3, 4, 2, 2 };

	static class Role {
		int id;
		String name, colour;
	}

	static class Player {
		int id, role, price;
		String name, team;
	}

	static class Squad {
		int id, budget, rank;
		String name, email, password;
		List<Integer> roster = new ArrayList<Integer>();
		String module = MODULES.get(0);
		int[] lineup; // t1..t11, s1..s7; null = never saved
		int[] played; // the lineup the last round was played with; null = no played round
	}

	static class Vote {
		int vote, goals, yellow, red;
	}

	static class Match {
		String home, away;
		int homeGoals, awayGoals;
	}

	static HttpServer server;

	static Map<String, String> settings;
	static LocalDateTime deadline;
	static Map<Integer, Role> roles;
	static Map<Integer, String> teams;
	static Map<Integer, Player> players;
	static TreeMap<Integer, Squad> squads;
	static Map<Integer, Vote> votes;
	static List<Match> matches;
	// uploaded avatars by file name (the tests read them)
	public static Map<String, byte[]> avatars;

	/** Loads the seed and listens on 127.0.0.1:80 and :443; does nothing when already started in this JVM. */
	public static synchronized void start() {
		if (server != null)
			return;
		reset();
		try {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (FileInputStream in = new FileInputStream(KEY_STORE)) {
				keys.load(in, "standin".toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, "standin".toCharArray());
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), null, null);
			HttpsServer secure = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
			secure.setHttpsConfigurator(new HttpsConfigurator(tls));
			HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
			for (HttpServer one : new HttpServer[] { s, secure }) {
				one.createContext("/app/", LeagueServer::handle);
				one.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "league-stand-in");
					t.setDaemon(true);
					return t;
				}));
				one.start();
			}
			server = s;
		} catch (IOException | java.security.GeneralSecurityException e) {
			throw new IllegalStateException("league stand-in: cannot listen on 127.0.0.1:80 and :443", e);
		}
	}

	/** Puts the state back to the seed of the data file (settings overridden by set() included). */
	public static synchronized void reset() {
		try {
			load(Files.readAllLines(Paths.get(DATA_FILE), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException("league stand-in: cannot read the data file", e);
		}
	}

	/** Overrides one setting of the data file, e.g. set("login_status", "0"), set("deadline", "-1h"). */
	public static synchronized void set(String key, String value) {
		if (settings == null)
			reset();
		if (!settings.containsKey(key))
			throw new IllegalArgumentException("league stand-in: unknown setting " + key);
		if (key.equals("deadline"))
			deadline = parseTime(value);
		settings.put(key, value);
	}

	// ---- seed --------------------------------------------------------------------------------

	static void load(List<String> lines) {
		settings = new HashMap<String, String>();
		roles = new TreeMap<Integer, Role>();
		teams = new TreeMap<Integer, String>();
		players = new TreeMap<Integer, Player>();
		squads = new TreeMap<Integer, Squad>();
		votes = new TreeMap<Integer, Vote>();
		matches = new ArrayList<Match>();
		avatars = new HashMap<String, byte[]>();

		for (String line : lines) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			if (!line.contains("|")) {
				int eq = line.indexOf('=');
				settings.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				continue;
			}
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "role":
				Role r = new Role();
				r.id = Integer.parseInt(f[1]);
				r.name = f[2];
				r.colour = f[3];
				roles.put(r.id, r);
				break;
			case "team":
				teams.put(Integer.parseInt(f[1]), f[2]);
				break;
			case "player":
				Player p = new Player();
				p.id = Integer.parseInt(f[1]);
				p.role = roleId(f[2]);
				p.name = f[3];
				p.team = f[4];
				p.price = Integer.parseInt(f[5]);
				players.put(p.id, p);
				break;
			case "squad":
				Squad s = new Squad();
				s.id = Integer.parseInt(f[1]);
				s.name = f[2];
				s.email = f[3];
				s.password = f[4];
				s.budget = Integer.parseInt(f[6]);
				s.rank = Integer.parseInt(f[7]);
				squads.put(s.id, s);
				break;
			case "roster":
				for (String id : f[2].trim().split("\\s+"))
					squads.get(Integer.parseInt(f[1])).roster.add(Integer.parseInt(id));
				break;
			case "lineup":
				Squad ls = squads.get(Integer.parseInt(f[1]));
				ls.module = f[2];
				ls.lineup = new int[18];
				String[] ids = (f[3].trim() + " " + f[4].trim()).split("\\s+");
				for (int i = 0; i < 18; i++)
					ls.lineup[i] = Integer.parseInt(ids[i]);
				ls.played = ls.lineup.clone();
				break;
			case "match":
				Match m = new Match();
				m.home = f[1];
				m.away = f[2];
				m.homeGoals = Integer.parseInt(f[3]);
				m.awayGoals = Integer.parseInt(f[4]);
				matches.add(m);
				break;
			case "vote":
				Vote v = new Vote();
				v.vote = f[2].equals("-1") ? -1 : (int) Math.round(Double.parseDouble(f[2]) * 100);
				v.goals = Integer.parseInt(f[3]);
				v.yellow = Integer.parseInt(f[4]);
				v.red = Integer.parseInt(f[5]);
				votes.put(Integer.parseInt(f[1]), v);
				break;
			default:
				throw new IllegalStateException("league stand-in: bad data line: " + line);
			}
		}
		for (String key : new String[] { "login_status", "reg_status", "league_status", "budget", "max_per_team", "round", "deadline" })
			if (!settings.containsKey(key))
				throw new IllegalStateException("league stand-in: data file lacks " + key);
		deadline = parseTime(settings.get("deadline"));
	}

	static int roleId(String name) {
		for (Role r : roles.values())
			if (r.name.equals(name))
				return r.id;
		throw new IllegalStateException("league stand-in: unknown role " + name);
	}

	/** "yyyy-MM-dd HH:mm:ss", or +N / -N with unit d, h, m or s from now. */
	static LocalDateTime parseTime(String value) {
		String v = value.trim();
		if (v.startsWith("+") || v.startsWith("-")) {
			long n = Long.parseLong(v.substring(1, v.length() - 1));
			String unit = v.substring(v.length() - 1);
			long seconds = n * (unit.equals("d") ? 86400 : unit.equals("h") ? 3600 : unit.equals("m") ? 60 : unit.equals("s") ? 1 : 0);
			if (seconds == 0 && n != 0)
				throw new IllegalArgumentException("league stand-in: bad time " + value);
			return now().plusSeconds(v.startsWith("-") ? -seconds : seconds);
		}
		return LocalDateTime.parse(v, TIME);
	}

	static LocalDateTime now() {
		return LocalDateTime.now().withNano(0);
	}

	static int number(String key) {
		return Integer.parseInt(settings.get(key));
	}

	// ---- HTTP --------------------------------------------------------------------------------

	static void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String reply;
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			String name = ex.getRequestURI().getPath().substring("/app/".length());
			synchronized (LeagueServer.class) {
				if ((name.equals("loginCheck.php") || name.equals("register.php")) && !(ex instanceof HttpsExchange)) {
					reply = null; // a password only over https
				} else if (name.equals("upload_avatar.php")) {
					reply = uploadAvatar(ex.getRequestHeaders().getFirst("Content-Type"), body);
				} else {
					Map<String, String> params = form(ex.getRequestURI().getRawQuery());
					params.putAll(form(new String(body, StandardCharsets.UTF_8)));
					reply = answer(name, params);
				}
			}
			if (reply == null) {
				status = 404;
				reply = "Not Found";
			}
		} catch (RuntimeException e) {
			status = 400;
			reply = "KO";
		}
		byte[] out = reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	static Map<String, String> form(String text) {
		Map<String, String> map = new HashMap<String, String>();
		if (text == null)
			return map;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return map;
	}

	static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return Integer.MIN_VALUE;
		}
	}

	static String answer(String name, Map<String, String> p) {
		Squad s = squads.get(toInt(p.get("idSQ")));

		switch (name) {
		case "login_status.php":
			return settings.get("login_status");
		case "reg_status.php":
			return settings.get("reg_status");
		case "loginCheck.php":
			return loginCheck(p.get("email"), p.get("passw"));
		case "player_roles.php":
			return rolesSql();
		case "ver_email.php":
			return byEmail(p.get("email")) == null ? "LIBERO" : "NON_LIBERO";
		case "ver_nomesquadra.php":
			return byName(p.get("squadra")) == null ? "LIBERO" : "NON_LIBERO";
		case "register.php":
			return register(p);
		case "get_countdown.php":
			return TIME.format(deadline) + " " + TIME.format(now());
		case "matches_list.php":
			return matchesList();
		case "get_teamslist.php":
			return teamsSql();
		case "get_playerslist.php":
			return playersSql();
		case "logout.php":
			return "OK";
		case "check_rosa.php":
		case "get_formation.php":
		case "check_live.php":
		case "get_playeravailable.php":
		case "mkt_buy-sq2.php":
		case "mkt_sell.php":
		case "update_formation.php":
		case "get_scores.php":
			break;
		default:
			return null;
		}

		// the calls below are about one squad
		if (s == null)
			return "KO";

		switch (name) {
		case "check_rosa.php":
			return rosterComplete(s) ? "1" : "0";
		case "get_formation.php":
			return formationSql(s);
		case "check_live.php":
			return (live() ? "1" : "0") + "_" + number("round") + "_" + s.budget + "_" + roundScore(s) + "_" + s.rank;
		case "get_playeravailable.php":
			return rosterSql(s);
		case "mkt_buy-sq2.php":
			return buy(s, players.get(toInt(p.get("id"))));
		case "mkt_sell.php":
			return sell(s, players.get(toInt(p.get("id"))));
		case "update_formation.php":
			return updateFormation(s, p);
		default:
			return scoresSql(s);
		}
	}

	// ---- accounts ----------------------------------------------------------------------------

	static Squad byEmail(String email) {
		for (Squad s : squads.values())
			if (email != null && s.email.equalsIgnoreCase(email.trim()))
				return s;
		return null;
	}

	static Squad byName(String team) {
		for (Squad s : squads.values())
			if (team != null && s.name.equalsIgnoreCase(team.trim()))
				return s;
		return null;
	}

	static String loginCheck(String email, String password) {
		Squad s = byEmail(email);
		if (s == null || !s.password.equals(password))
			return "KO";
		if (settings.get("league_status").equals("0"))
			return "OK_CREA";
		return "OK_" + s.id + "_" + s.name;
	}

	static String register(Map<String, String> p) {
		String email = p.getOrDefault("email", "").trim();
		String password = p.getOrDefault("passw", "");
		String team = p.getOrDefault("team", "").trim();
		if (byEmail(email) != null)
			return "KO_EMAIL";

		Squad s = new Squad();
		s.id = squads.isEmpty() ? 1 : squads.lastKey() + 1;
		s.name = team;
		s.email = email;
		s.password = password;
		s.budget = number("budget");
		s.rank = 0;
		squads.put(s.id, s);
		return "OK";
	}

	static String uploadAvatar(String contentType, byte[] body) {
		String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()).trim();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int f = text.indexOf("filename=\"") + "filename=\"".length();
		String file = text.substring(f, text.indexOf('"', f));
		int start = text.indexOf("\r\n\r\n", f) + 4;
		int end = text.indexOf("\r\n--" + boundary, start);
		avatars.put(file, Arrays.copyOfRange(body, start, end));
		return "OK";
	}

	// ---- roster and market -------------------------------------------------------------------

	static int countRole(Squad s, String role) {
		int n = 0;
		for (int id : s.roster)
			if (roles.get(players.get(id).role).name.equals(role))
				n++;
		return n;
	}

	static boolean rosterComplete(Squad s) {
		for (int i = 0; i < MIN_ROLES.length; i++)
			if (countRole(s, MIN_ROLES[i]) < MIN_COUNTS[i])
				return false;
		return true;
	}

	static String buy(Squad s, Player p) {
		if (p == null)
			return "KO";
		if (s.roster.contains(p.id))
			return "KO_GP";
		if (p.price > s.budget)
			return "KO_BI";
		int fromTeam = 0;
		for (int id : s.roster)
			if (players.get(id).team.equals(p.team))
				fromTeam++;
		if (fromTeam >= number("max_per_team"))
			return "KO_SQ";
		s.roster.add(p.id);
		s.budget -= p.price;
		return Integer.toString(s.budget);
	}

	static String sell(Squad s, Player p) {
		if (p == null || !s.roster.contains(p.id))
			return "KO";
		s.roster.remove(Integer.valueOf(p.id));
		s.budget += p.price;
		// a sold player leaves the lineup too
		if (s.lineup != null)
			for (int i = 0; i < 18; i++)
				if (s.lineup[i] == p.id)
					s.lineup[i] = -1;
		return Integer.toString(s.budget);
	}

	// ---- lineup, round and scores ------------------------------------------------------------

	static String updateFormation(Squad s, Map<String, String> p) {
		String module = p.getOrDefault("module", "").trim();
		if (!MODULES.contains(module))
			return "KO";
		int[] lineup = new int[18];
		for (int i = 0; i < 18; i++) {
			lineup[i] = toInt(p.get(i < 11 ? "t" + (i + 1) : "s" + (i - 10)));
			if (lineup[i] != -1 && !s.roster.contains(lineup[i]))
				return "KO";
		}
		s.module = module;
		s.lineup = lineup;
		return "EXEC";
	}

	static boolean live() {
		return now().isAfter(deadline);
	}

	static String matchesList() {
		boolean live = live();
		StringBuilder sb = new StringBuilder();
		for (Match m : matches) {
			if (sb.length() > 0)
				sb.append("&");
			sb.append(m.home).append("_").append(m.away).append("_").append(live ? m.homeGoals : -1).append("_")
					.append(live ? m.awayGoals : -1);
		}
		return sb.toString();
	}

	/** Vote + 3 per goal - 0.5 per yellow - 1 per red, in hundredths; -1 without a vote. */
	static int total(Vote v) {
		if (v.vote == -1)
			return -1;
		return v.vote + 300 * v.goals - 50 * v.yellow - 100 * v.red;
	}

	static boolean voted(int id) {
		Vote v = votes.get(id);
		return v != null && v.vote != -1;
	}

	/**
	 * The slots of the played lineup that took part in the last round: the eleven starters, then
	 * for each starter without a vote (s.v. or absent from the votes) one bench player who came in,
	 * taken in bench order among those with a vote.
	 */
	static List<Integer> tookPart(Squad s) {
		List<Integer> slots = new ArrayList<Integer>();
		int missing = 0;
		for (int i = 0; s.played != null && i < 18; i++)
			if (i < 11) {
				slots.add(i);
				missing += voted(s.played[i]) ? 0 : 1;
			} else if (missing > 0 && voted(s.played[i])) {
				slots.add(i);
				missing--;
			}
		return slots;
	}

	/** The last played round's total of the starters and substitutes with a vote, in whole points. */
	static int roundScore(Squad s) {
		int score = 0;
		for (int i : tookPart(s))
			if (voted(s.played[i]))
				score += total(votes.get(s.played[i]));
		return (score + 50) / 100;
	}

	static String scoresSql(Squad s) {
		List<String> rows = new ArrayList<String>();
		for (int i : tookPart(s)) {
			Player p = players.get(s.played[i]);
			Vote v = votes.get(s.played[i]);
			if (p == null || v == null)
				continue;
			rows.add("(" + (rows.size() + 1) + ", " + (number("round") - 1) + ", " + p.id + ", " + p.role + ", "
					+ q(p.name) + ", " + q(p.team) + ", " + (i < 11 ? 0 : 1) + ", " + total(v) + ", " + v.vote + ", "
					+ v.yellow + ", " + v.red + ", " + v.goals + ")");
		}
		if (rows.isEmpty())
			return "VUOTO";
		return "insert into Punteggi (id, num_giornata, id_giocatore, id_ruolo, nome, squadra, subentrato, voto_totale, voto_pagella, ammonito, espulso, gol) values "
				+ String.join(", ", rows);
	}

	// ---- SQL replies -------------------------------------------------------------------------

	static String q(String text) {
		return "'" + text.replace("'", "''") + "'";
	}

	static String rolesSql() {
		List<String> rows = new ArrayList<String>();
		for (Role r : roles.values())
			rows.add("(" + r.id + ", " + q(r.name) + ", " + q(r.colour) + ")");
		return "insert into Ruoli (id, ruolo, colore) values " + String.join(", ", rows);
	}

	static String teamsSql() {
		List<String> rows = new ArrayList<String>();
		for (Map.Entry<Integer, String> t : teams.entrySet())
			rows.add("(" + t.getKey() + ", " + q(t.getValue()) + ")");
		return "insert into Squadre (id, nome_squadra) values " + String.join(", ", rows);
	}

	static String formationSql(Squad s) {
		StringBuilder sb = new StringBuilder("insert into Formazione (id, tipo_modulo, t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, s1, s2, s3, s4, s5, s6, s7) values (1, ");
		sb.append(q(s.module));
		for (int i = 0; i < 18; i++)
			sb.append(", ").append(s.lineup == null ? -1 : s.lineup[i]);
		return sb.append(")").toString();
	}

	static String rosterSql(Squad s) {
		List<String> rows = new ArrayList<String>();
		for (int id : s.roster) {
			Player p = players.get(id);
			rows.add("(" + p.id + ", " + p.id + ", " + p.role + ", " + q(p.name) + ", " + q(p.team) + ")");
		}
		if (rows.isEmpty())
			return "VUOTO";
		return "insert into Giocatori (id, id_giocatore, id_ruolo, nome, squadra) values " + String.join(", ", rows);
	}

	/** One insert per role, separated by ';' (the app splits this reply on ';'). */
	static String playersSql() {
		List<String> statements = new ArrayList<String>();
		for (Role r : roles.values()) {
			List<String> rows = new ArrayList<String>();
			for (Player p : players.values())
				if (p.role == r.id)
					rows.add("(" + p.id + ", " + p.id + ", " + p.role + ", " + q(p.name) + ", " + q(p.team) + ", " + p.price + ")");
			if (!rows.isEmpty())
				statements.add("insert into Giocatori_Totali (id, id_giocatore, id_ruolo, nome, squadra, prezzo) values "
						+ String.join(", ", rows));
		}
		return String.join(";", statements);
	}
}
