// A stand-in for the GPU (none exists on this host): a GL10/GL11 whose glGen* calls hand out fresh
// ids; every other call is recorded by name and answers 0/false/null (glGetError: GL_NO_ERROR).
package host;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class StandInGL implements InvocationHandler {
	/** The GL to hand to the renderer. */
	public final GL11 gl = (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(),
			new Class<?>[] {GL10.class, GL11.class}, this);
	/** Names of the calls made, in order (glGen* included); clear it as needed. */
	public final ArrayList<String> calls = new ArrayList<String>();
	/** The arguments of each recorded call, at the same index as its name (clear both together). */
	public final ArrayList<Object[]> args = new ArrayList<Object[]>();
	private int nextId = 1;

	@Override
	public Object invoke(Object proxy, Method m, Object[] a) {
		String name = m.getName();
		if (m.getDeclaringClass() == Object.class) {
			return name.equals("equals") ? proxy == a[0] : name.equals("hashCode") ? System.identityHashCode(proxy) : "StandInGL";
		}
		calls.add(name);
		args.add(a);
		if (name.startsWith("glGen")) {
			int n = (Integer) a[0];
			for (int i = 0; i < n; i++) {
				if (a[1] instanceof int[]) {
					((int[]) a[1])[(Integer) a[2] + i] = nextId++;
				} else {
					IntBuffer b = (IntBuffer) a[1];
					b.put(b.position() + i, nextId++);
				}
			}
		}
		Class<?> r = m.getReturnType();
		// glGetString gives null and int or boolean results give 0 or false here, where a real GL
		// reports the driver's values.
		return r == boolean.class ? Boolean.FALSE : r == int.class ? (Object) Integer.valueOf(0) : r == float.class ? Float.valueOf(0) : null;
	}
}
