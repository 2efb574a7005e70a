package fr.velreto.bsa.utils;

import java.io.File;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * A YAML config file whose options are the public fields marked with {@link ConfigOptions}.
 * 
 *
 */

public class Skyoconfig {
	
	private final File configFile;
	private final List<String> header;
	
	/**
	 * Creates a config, read by {@link #load()}.
	 * 
	 * @param configFile The YAML file.
	 * @param header The comment lines at the top of the file.
	 */
	
	public Skyoconfig(final File configFile, final List<String> header) {
		this.configFile = configFile;
		this.header = header;
	}
	
	/**
	 * Gives each option the value at its path in the file, if any, then saves the file with every option.
	 * 
	 * @throws Exception If the file cannot be read or written.
	 */
	
	@SuppressWarnings({"unchecked", "rawtypes"})
	public final void load() throws Exception {
		if(configFile.exists()) {
			final Object root = new Yaml().load(Files.readString(configFile.toPath()));
			for(final Field field : getClass().getFields()) {
				final ConfigOptions options = field.getAnnotation(ConfigOptions.class);
				if(options == null) {
					continue;
				}
				Object value = root;
				for(final String key : options.name().split("\\.")) {
					value = value instanceof Map ? ((Map<?, ?>)value).get(key) : null;
				}
				if(value == null) {
					continue;
				}
				if(field.getGenericType() instanceof ParameterizedType) {
					// A list of enums comes back from their names.
					final Type type = ((ParameterizedType)field.getGenericType()).getActualTypeArguments()[0];
					final List<Object> list = new ArrayList<Object>();
					for(final Object element : (List<?>)value) {
						list.add(type instanceof Class && ((Class<?>)type).isEnum() ? Enum.valueOf((Class)type, element.toString()) : element);
					}
					value = list;
				}
				field.set(this, value);
			}
		}
		save();
	}
	
	/**
	 * Writes the header as comments, then every option under its path, enums by name.
	 * 
	 * @throws Exception If the file cannot be written.
	 */
	
	@SuppressWarnings("unchecked")
	public final void save() throws Exception {
		final Map<String, Object> root = new LinkedHashMap<String, Object>();
		for(final Field field : getClass().getFields()) {
			final ConfigOptions options = field.getAnnotation(ConfigOptions.class);
			if(options == null) {
				continue;
			}
			final String[] keys = options.name().split("\\.");
			Map<String, Object> section = root;
			for(int i = 0; i < keys.length - 1; i++) {
				section = (Map<String, Object>)section.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
			}
			Object value = field.get(this);
			if(value instanceof List) {
				final List<Object> names = new ArrayList<Object>();
				for(final Object element : (List<?>)value) {
					names.add(element instanceof Enum ? ((Enum<?>)element).name() : element);
				}
				value = names;
			}
			section.put(keys[keys.length - 1], value);
		}
		configFile.getParentFile().mkdirs();
		final DumperOptions dumperOptions = new DumperOptions();
		dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.writeString(configFile.toPath(), "# " + String.join("\n# ", header) + "\n" + new Yaml(dumperOptions).dump(root));
	}
	
	/**
	 * Marks a field as an option, with its YAML path (keys joined by dots) as name.
	 */
	
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public static @interface ConfigOptions {
		
		String name();
		
	}
	
}
