/*
 * Builds a form editor for one memory pool, with its pages arranged in two contribution groups
 * chosen from a toolbar selector. init creates the pages, wraps them in groups held in m_roots,
 * and hands all groups to the selector. initializeFormPageContributions later reads m_roots, so it
 * depends on init having filled it first; it flattens the groups into page items and adds each
 * item to the editor. The Memory group's page pairs the pool's dial with a pie of all pools, both
 * refreshed from a display timer. The editor cannot be saved and never prompts on close.
 */
package com.lansatra.mc.core.example;

import com.lansatra.mc.core.formpage.FormPageContribution;
import com.lansatra.mc.core.formpage.FormPageContributionGroup;
import com.lansatra.mc.core.formpage.FormPageContributionItem;
import com.lansatra.mc.core.formpage.internal.FormPageContributionToolkit;
import com.lansatra.mc.core.formpage.internal.MCFormPage;
import com.lansatra.mc.core.formpage.internal.ToolbarFormEditor;
import com.lansatra.mc.core.formpage.internal.ToolbarPart;
import com.lansatra.mc.core.misc.ui.ColorProvider;
import com.lansatra.mc.core.ui.MCLayoutFactory;
import com.lansatra.mc.core.ui.fields.FieldLabelProvider;
import com.lansatra.mc.core.ui.fields.PieFieldViewer;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryPoolMXBean;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The example editor of one memory pool: two groups of pages picked from the toolbar, Memory
 * (the pool's dial and a pie of all pools, refreshed each second) and System (the system
 * properties in a filtered table, the threads in a tree).
 */
public class RuntimeEditor extends ToolbarFormEditor {
	/**
	 * The id of the editor, as contributed in fragment.xml.
	 */
	public static final String ID = "com.lansatra.mc.core.example.RuntimeEditor"; //$NON-NLS-1$

	/**
	 * The input: a memory pool of the running JVM.
	 */
	public static class Input implements IEditorInput {
		/**
		 * Package-visible so that init can read the pool from the input it is given.
		 */
		final MemoryPoolMXBean m_pool;

		/**
		 * @param pool
		 *            the memory pool that the editor shows
		 */
		public Input(MemoryPoolMXBean pool) {
			m_pool = pool;
		}

		public <T> T getAdapter(Class<T> adapter) {
			return null;
		}

		/**
		 * Returning false keeps this input off the workbench's list of recently opened editors,
		 * since a pool cannot be reopened later.
		 */
		public boolean exists() {
			return false;
		}

		public ImageDescriptor getImageDescriptor() {
			return null;
		}

		public String getName() {
			return m_pool.getName();
		}

		/**
		 * With no persistable element, the editor is not restored in a later session.
		 */
		public IPersistableElement getPersistable() {
			return null;
		}

		public String getToolTipText() {
			return NLS.bind(Messages.RuntimeEditor_INPUT_TOOLTIP, getName());
		}

		@Override
		public boolean equals(Object o) {
			// Inputs are equal when their pool names match, so opening the same pool twice brings
			// back the open editor rather than a second one.
			return o instanceof Input && ((Input) o).getName().equals(getName());
		}

		@Override
		public int hashCode() {
			// Hashes the name, consistent with equals.
			return getName().hashCode();
		}
	}

	/**
	 * A page whose body holds the sections that {@link #createSections} adds.
	 */
	private abstract class Page extends MCFormPage {
		Page(String title) {
			// The title doubles as the page id, which lets callers look up a page by its title.
			super(RuntimeEditor.this, title, title);
		}

		@Override
		protected void createFormContent(IManagedForm managedForm) {
			super.createFormContent(managedForm);
			Composite body = managedForm.getForm().getBody();
			createSections(managedForm, body, managedForm.getToolkit());
			// Must run after createSections because it counts the children: one equal-width column
			// per section, so the dial and the pie sit side by side, while a page with one section
			// fills the width.
			body.setLayout(new GridLayout(body.getChildren().length, true));
			for (Control child : body.getChildren()) {
				child.setLayoutData(MCLayoutFactory.createFormPageLayoutData());
			}
		}

		abstract void createSections(IManagedForm form, Composite body, FormToolkit toolkit);
	}

	/**
	 * The top-level groups, in the order the selector shows them.
	 */
	private final List<FormPageContribution> m_roots = new ArrayList<FormPageContribution>();
	/**
	 * Package-visible so the example test can inspect it; it stays null until the Usage page
	 * content is created.
	 */
	PieFieldViewer m_pie;

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);
		setPartName(input.getName());
		// Final so the anonymous page below can capture it.
		final MemoryPoolMXBean pool = ((Input) input).m_pool;
		m_roots.add(group(Messages.RuntimeEditor_GROUP_MEMORY, new Page(Messages.RuntimeEditor_PAGE_USAGE) {
			void createSections(IManagedForm form, Composite body, FormToolkit toolkit) {
				PoolDialSection dial = new PoolDialSection(body, toolkit, pool);
				form.addPart(dial);
				createPie(body, toolkit, dial);
			}
		}));
		m_roots.add(group(Messages.RuntimeEditor_GROUP_SYSTEM, new Page(Messages.RuntimeEditor_PAGE_PROPERTIES) {
			void createSections(IManagedForm form, Composite body, FormToolkit toolkit) {
				form.addPart(new PropertiesSection(body, toolkit));
			}
		}, new Page(Messages.RuntimeEditor_PAGE_THREADS) {
			void createSections(IManagedForm form, Composite body, FormToolkit toolkit) {
				form.addPart(new ThreadsSection(body, toolkit));
			}
		}));
		ToolbarPart selector = new ToolbarPart();
		setSelector(selector);
		// The selector receives all groups, not one, so it can offer every group.
		selector.setSelection(new StructuredSelection(m_roots));
	}

	private static FormPageContributionGroup group(String label, Page... pages) {
		FormPageContributionGroup group = new FormPageContributionGroup();
		group.setLabel(label);
		// The label also serves as the group id, so the labels must differ.
		group.setId(label);
		for (Page page : pages) {
			FormPageContributionItem item = new FormPageContributionItem();
			item.setLabel(page.getTitle());
			item.setFormPage(page);
			group.add(item);
		}
		return group;
	}

	/**
	 * A pie of the used memory of all pools, in a section beside the dial; a timer refreshes both
	 * each second until the pie is disposed.
	 */
	private void createPie(Composite body, FormToolkit toolkit, final PoolDialSection dial) {
		Section section = toolkit.createSection(body, Section.TITLE_BAR);
		section.setText(Messages.RuntimeEditor_SECTION_POOLS);
		final PieFieldViewer pie = new PieFieldViewer(section);
		m_pie = pie;
		toolkit.adapt((Composite) pie.getControl());
		section.setClient(pie.getControl());
		List<MemoryPoolMXBean> pools = ManagementFactory.getMemoryPoolMXBeans();
		// Colors are keyed by the pool object, which is the row element the shared content
		// provider returns, so each slice gets its pool's color.
		final ColorProvider colors = new ColorProvider(body.getDisplay(), 16);
		for (int n = 0; n < pools.size(); n++) {
			// Hues are spread evenly around the color wheel using the HSB constructor; for 4 pools
			// n gives 0, 90, 180 and 270 degrees, all at saturation 0.6 and brightness 0.95.
			RGB rgb = new RGB(360f * n / pools.size(), 0.6f, 0.95f);
			colors.registerColor(pools.get(n), rgb.red, rgb.green, rgb.blue);
		}
		pie.setContentProvider(new MemoryPoolsView.PoolContentProvider());
		pie.setLabelProvider(new FieldLabelProvider(MemoryPoolsView.FIELDS, colors));
		pie.setDataField(MemoryPoolsView.FIELD_USED);
		pie.setInput(pools);
		// The colors live as long as the pie control and are freed with it.
		pie.getControl().addDisposeListener(e -> colors.dispose());
		Runnable tick = new Runnable() {
			public void run() {
				// Once the control is disposed, the tick stops rescheduling itself, which ends the
				// loop when the editor closes.
				if (!pie.getControl().isDisposed()) {
					dial.refresh();
					pie.refresh();
					// Schedules the next tick 1000 ms from now, giving one refresh of the dial and
					// the pie per second.
					pie.getControl().getDisplay().timerExec(1000, this);
				}
			}
		};
		// asyncExec runs the first refresh soon after the current event instead of waiting a
		// second.
		pie.getControl().getDisplay().asyncExec(tick);
	}

	@Override
	protected void initializeFormPageContributions() {
		// The contributions are tied to this editor before their items are added as pages.
		FormPageContributionToolkit.initializeContributionsWithEditor(m_roots, this);
		for (FormPageContribution item : FormPageContributionToolkit.flatten(m_roots, FormPageContributionItem.class,
				Integer.MAX_VALUE, true)) {
			try {
				addFormPageContributionItem((FormPageContributionItem) item, getEditorInput());
			} catch (PartInitException e) {
				// This override cannot throw the checked exception, so it is rethrown unchecked
				// and page creation stops.
				throw new IllegalStateException(e);
			}
		}
		updateSelectedItems();
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isSaveAsAllowed() {
		// Save As is never offered, which matches the empty doSaveAs.
		return false;
	}

	public int promptToSaveOnClose() {
		// Closing never asks to save.
		return NO;
	}
}
