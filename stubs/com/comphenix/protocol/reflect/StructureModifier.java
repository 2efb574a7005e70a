// Stand-in for ProtocolLib: reads and writes a packet's fields of one type.
package com.comphenix.protocol.reflect;

import java.util.Arrays;
import java.util.List;

public class StructureModifier<T> {
	
	private final List<T> fields;
	
	@SafeVarargs
	public StructureModifier(T... fields) {
		this.fields = Arrays.asList(fields);
	}
	
	public T read(int index) {
		return fields.get(index);
	}
	
	public void write(int index, T value) {
		fields.set(index, value);
	}
	
}
