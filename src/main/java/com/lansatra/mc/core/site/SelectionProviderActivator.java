/*
 * Publishes a section's selection provider to the part site while the section is active. When a
 * row selection has a first element, it registers a temporary adapter so that element adapts to a
 * property source built from the row's fields. setSelectionProvider deactivates first and then
 * stores the provider. activate wires the listener and publishes only when a provider is set.
 * deactivate reverses both and unregisters the adapter.
 */
package com.lansatra.mc.core.site;

import com.lansatra.mc.core.model.fields.IStructuredRowSelection;
import com.lansatra.mc.core.ui.fields.FieldPropertySource;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.views.properties.IPropertySource;

public class SelectionProviderActivator extends AbstractSiteActivator {

	/**
	 * Holds a single mapping: getAdapter answers only for the one stored object, compared by
	 * identity, and for the one adapter type.
	 */
	public class TempAdapterFactory implements IAdapterFactory {

		private Class m_adapterType;
		private Object m_adaptableObject;
		private Object m_adaption;

		@Override
		public Object getAdapter(Object adaptableObject, Class adapterType) {
			if(adapterType.equals(m_adapterType) && adaptableObject == m_adaptableObject){
				return m_adaption;
			}
			return null;
		}

		@Override
		public Class[] getAdapterList() {
			// Until add is called, a fresh factory claims no adapter types.
			return m_adapterType == null ? new Class[0] : new Class[]{ m_adapterType };
		}

		public void add(Object adaptableObject, Object adaption, Class adapterType) {
			m_adaptableObject = adaptableObject;
			m_adaption = adaption;
			m_adapterType = adapterType;
		}
	}

	class ProviderSelectionChangedListener implements ISelectionChangedListener {

		@Override
		public void selectionChanged(SelectionChangedEvent event) {
			if(event.getSelection() instanceof IStructuredRowSelection){
				IStructuredRowSelection rs = (IStructuredRowSelection) event.getSelection();
				Object object = rs.getFirstElement();
				if(object != null){
					//remove old adapter	
					Platform.getAdapterManager().unregisterAdapters(m_tempFactory);
					FieldPropertySource fps = new FieldPropertySource(rs.getFields(), rs.getFirstRowElement());
					m_tempFactory = new TempAdapterFactory();
					m_tempFactory.add(rs.getFirstElement(), fps, IPropertySource.class);
					// The factory is registered for the element's concrete class, but getAdapter
					// returns null for any other instance of that class.
					Platform.getAdapterManager().registerAdapters(m_tempFactory, object.getClass());
				}
			}
		}
	}

	private IWorkbenchPartSite m_masterSite;
	private ISelectionProvider m_provider;
	private TempAdapterFactory m_tempFactory = new TempAdapterFactory();
	private ProviderSelectionChangedListener m_listener;

	public SelectionProviderActivator(IWorkbenchPartSite site){
		m_masterSite = site;
	}

	@Override
	public void activate() {
		// Without a provider there is nothing to publish, so activation does nothing and
		// m_listener stays null.
		if(m_provider != null){
			m_listener = new ProviderSelectionChangedListener();
			m_provider.addSelectionChangedListener(m_listener);
			m_masterSite.setSelectionProvider(m_provider);
		}
	}

	@Override
	public void deactivate() {
		if(m_provider != null && m_listener != null){
			m_provider.removeSelectionChangedListener(m_listener);
			// Cleared only when this activator published its provider, so that deactivating a
			// section that is not active leaves the provider of another section of the part in place.
			m_masterSite.setSelectionProvider(null);
		}
		// Unregistering the adapter stops properties resolving for the last selection.
		Platform.getAdapterManager().unregisterAdapters(m_tempFactory);
		m_listener = null;
	}


	public void setSelectionProvider(ISelectionProvider provider) {
		//deactivate any old before setting new provider
		//to unregister any old listeners
		deactivate();
		this.m_provider = provider;
	}

}
