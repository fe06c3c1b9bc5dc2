/*
 * Stand-in of the Google Tasks server, which can't be reached here: task lists and their tasks in
 * memory, answering the five calls the app makes (list, insert and delete task lists; list and
 * insert tasks) on localhost. It asks for no sign-in.
 */
package LorsaVo.DE;

import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.tasks.model.Task;
import com.google.api.services.tasks.model.TaskList;
import com.google.api.services.tasks.model.TaskLists;
import com.google.api.services.tasks.model.Tasks;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class GoogleTasksStandIn implements HttpHandler {

	final Map<String, TaskList> listen = new LinkedHashMap<String, TaskList>();
	final Map<String, List<Task>> tasks = new LinkedHashMap<String, List<Task>>();
	private final GsonFactory json = new GsonFactory();
	private final HttpServer server;
	private int naechsteId;

	public GoogleTasksStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/tasks/v1/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** Adds a task list with the given tasks, as another client of the server would. */
	public String liste(String titel, Task... neue) {
		String id = String.valueOf(++naechsteId);
		listen.put(id, new TaskList().setId(id).setTitle(titel));
		tasks.put(id, new ArrayList<Task>(List.of(neue)));
		return id;
	}

	@Override
	public synchronized void handle(HttpExchange x) throws IOException {
		// users/@me/lists[/{id}] or lists/{id}/tasks
		String[] pfad = x.getRequestURI().getPath().substring("/tasks/v1/".length()).split("/");
		String methode = x.getRequestMethod();
		Object antwort = null;
		if(pfad[0].equals("users") && pfad.length==3 && methode.equals("GET")) {
			antwort = new TaskLists().setItems(new ArrayList<TaskList>(listen.values()));
		} else if(pfad[0].equals("users") && pfad.length==3 && methode.equals("POST")) {
			String id = liste(lesen(x, TaskList.class).getTitle());
			antwort = listen.get(id);
		} else if(pfad[0].equals("users") && pfad.length==4 && methode.equals("DELETE") && listen.remove(pfad[3])!=null) {
			tasks.remove(pfad[3]);
		} else if(pfad[0].equals("lists") && pfad.length==3 && tasks.containsKey(pfad[1])) {
			List<Task> liste = tasks.get(pfad[1]);
			if(methode.equals("POST")) {
				// The posted task is stored as sent, with only an id added, so updated and due
				// come back exactly as the client set them; the real service sets updated itself
				// and keeps only the date part of due.
				antwort = lesen(x, Task.class).setId(String.valueOf(++naechsteId));
				liste.add((Task) antwort);
			} else {
				// Every task comes back on one page with no page token, while the real service
				// splits long results into pages.
				antwort = new Tasks().setItems(new ArrayList<Task>(liste));
			}
		} else {
			x.sendResponseHeaders(404, -1);
			x.close();
			return;
		}
		if(antwort==null) {
			x.sendResponseHeaders(204, -1);
		} else {
			byte[] body = json.toByteArray(antwort);
			x.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
		}
		x.close();
	}

	private <T> T lesen(HttpExchange x, Class<T> klasse) throws IOException {
		InputStream in = x.getRequestBody();
		if("gzip".equals(x.getRequestHeaders().getFirst("Content-Encoding"))) {
			in = new GZIPInputStream(in);
		}
		return json.fromInputStream(in, klasse);
	}
}
