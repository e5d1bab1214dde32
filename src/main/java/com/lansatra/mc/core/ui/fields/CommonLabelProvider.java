package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.common.IMCAggregatedFrame;
import com.lansatra.mc.common.IMCFrame;
import com.lansatra.mc.common.IMCMethod;
import com.lansatra.mc.common.IMCThread;
import com.lansatra.mc.common.IMCType;
import com.lansatra.mc.core.CorePlugin;

import java.lang.reflect.Modifier;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Common Label Provider is a collection of images from {@link IMCFrame}, {@link IMCMethod},
 * {@link IMCType}, {@link IMCThread}. Unknown elements
 * will be returned with <code>null</code> value.
 */
public class CommonLabelProvider extends LabelProvider {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Image getImage(Object element) {
		// An aggregated frame with a known type gets its own image. With a null type it falls
		// through to the checks below.
		if (element instanceof IMCAggregatedFrame) {
			IMCAggregatedFrame mf = (IMCAggregatedFrame) element;
			IMCAggregatedFrame.AggregationType t = mf.getAggregationType();
			if (t != null) {
				return getAggregatedFrameImage(t);
			}
		}
		if (element instanceof IMCFrame) {
			IMCFrame f = (IMCFrame) element;
			if ("optimized".equals(f.getType())) {
				return CorePlugin.getDefault().getImage("optimized-method-16.png");
			} else if (!"jitCompiled".equals(f.getType()) && !"inlined".equals(f.getType())) {
				return CorePlugin.getDefault().getImage("stckframe_obj.gif");
			} else {
				return CorePlugin.getDefault().getImage("non-optimized-method-16.png");
			}
		} else if (element instanceof IMCMethod) {
			IMCMethod m = (IMCMethod) element;
			Integer modifier = m.getModifier();
			if (modifier != null) {
				return getModifierImage(modifier);
			}
			return CorePlugin.getDefault().getImage("methdef_obj.gif");
		} else if (element instanceof IMCType) {
			return CorePlugin.getDefault().getImage("class_obj.gif");
		} else if (element instanceof IMCThread) {
			return getThreadImage((IMCThread) element);
		}
		return null;
	}

	/**
	 * Aggregation type specific image. If aggregation type is unknown,
	 * <tt>stckframe_obj.gif</tt> image will be returned.
	 * 
	 * @param type
	 * @return image specific for aggregation type
	 */
	private Image getAggregatedFrameImage(IMCAggregatedFrame.AggregationType type) {
		if (type == IMCAggregatedFrame.AggregationType.PREDECESSORS) {
			return CorePlugin.getDefault().getImage("callee.png");
		} else if (type == IMCAggregatedFrame.AggregationType.SUCCESSORS) {
			return CorePlugin.getDefault().getImage("caller.png");
		} else {
			return CorePlugin.getDefault().getImage("stckframe_obj.gif");
		}
	}

	/**
	 * Specific image for live thread. For unknown type, default
	 * <tt>thread_obj.gif</tt> will be returned.
	 * 
	 * @param thread
	 *            The thread to extract image from
	 * @return Image representation of a Thread
	 */
	private Image getThreadImage(IMCThread thread) {
		// isDeadlocked may return null, and checking it first avoids an unboxing exception.
		// Deadlock takes precedence over any thread state.
		if (thread.isDeadlocked() != null && thread.isDeadlocked()) {
			return CorePlugin.getDefault().getImage("live-thread-deadlocked-16.PNG");
		} else if ("BLOCKED".equalsIgnoreCase(thread.getThreadState())) {
			return CorePlugin.getDefault().getImage("live-thread-locked-16.png");
		} else if ("WAITING".equalsIgnoreCase(thread.getThreadState())) {
			return CorePlugin.getDefault().getImage("live-thread-waiting-16.png");
		} else if ("TIMED_WAITING".equalsIgnoreCase(thread.getThreadState())) {
			return CorePlugin.getDefault().getImage("live-thread-timewaiting-16.png");
		} else if ("RUNNABLE".equalsIgnoreCase(thread.getThreadState())) {
			return CorePlugin.getDefault().getImage("thread_obj.gif");
		} else if ("SUSPENDED".equalsIgnoreCase(thread.getThreadState())) {
			return CorePlugin.getDefault().getImage("threads_obj.gif");
		} else if ("TERMINATED".equalsIgnoreCase(thread.getThreadState())) {
			return CorePlugin.getDefault().getImage("threadt_obj.gif");
		} else {
			return CorePlugin.getDefault().getImage("thread_obj.gif");
		}
	}

	/**
	 * Method image. For unknown type default image will be returned.
	 * 
	 * @param modifier
	 * @return image for specific method modifier
	 */
	private Image getModifierImage(Integer modifier) {
		// Modifiers are checked as public, then private, then protected. A package-private method
		// gets the non-optimized method image.
		if (Modifier.isPublic(modifier)) {
			return CorePlugin.getDefault().getImage("methpub_obj.gif");
		} else if (Modifier.isPrivate(modifier)) {
			return CorePlugin.getDefault().getImage("methpri_obj.gif");
		} else if (Modifier.isProtected(modifier)) {
			return CorePlugin.getDefault().getImage("methpro_obj.gif");
		} else {
			return CorePlugin.getDefault().getImage("non-optimized-method-16.png");
		}
	}
}
