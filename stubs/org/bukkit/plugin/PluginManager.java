// Stand-in for the Bukkit API: the loaded plug-ins and the event handlers that they registered.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	
	public final Map<String, Plugin> plugins = new HashMap<String, Plugin>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();
	
	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}
	
	/**
	 * Ignores plugin and event priority, unlike Bukkit, which tracks both.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		for(final Method method : listener.getClass().getDeclaredMethods()) {
			if(method.isAnnotationPresent(EventHandler.class)) {
				method.setAccessible(true);
				handlers.put(method, listener);
			}
		}
	}
	
	/**
	 * Handler exceptions propagate here; Bukkit catches and logs them instead.
	 */
	public void callEvent(Object event) throws ReflectiveOperationException {
		for(final Map.Entry<Method, Listener> handler : handlers.entrySet()) {
			if(handler.getKey().getParameterTypes()[0].isInstance(event)) {
				handler.getKey().invoke(handler.getValue(), event);
			}
		}
	}
	
}
