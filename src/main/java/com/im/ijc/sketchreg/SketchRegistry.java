/*
 * Builds one shared registry when the class loads. It scans the IJC/SketchRegistryFactories config
 * folder, turns each entry into a SketchFactory and keeps the valid ones. It then chooses a
 * default factory and an exchange format from module preferences. Both setters write preferences
 * and then fire property changes. Changing the default factory resets the exchange format to the
 * first format the new factory lists. The format setter rejects any format the current default
 * factory does not list.
 */
package com.im.ijc.sketchreg;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.cookies.InstanceCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.util.NbPreferences;

/**
 * Central place to obtain the sketchers which are published in the 
 * System Layer.
 *
 */
public final class SketchRegistry {

    private final static Logger LOG = Logger.getLogger(SketchRegistry.class.getName());

    private final static SketchRegistry INSTANCE = new SketchRegistry();
    private final static String DEFAULT_SKETCH_FACTORY_KEY = "DefaultSketchFactory";
    private final static String DEFAULT_SKETCH_FACTORY_ID = "MarvinSketch";
    private final static String SYSTEM_PROP_SET_MOL_EDITOR = "ijc.molecule-editor";

    public static final String PROP_DEFAULT_FACTORY = "defaultFactory";
    public static final String PROP_SKETCH_EXCHANGE_FORMAT = "sketchExchangeFormat";
    private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

    private List<SketchFactory> factories;
    private SketchFactory defaultFactory;
    private SketchExchangeFormat exchangeFormat;

    private SketchRegistry() {
        // Returns "MarvinSketch" when no default factory id has been saved.
        String defaultFactoryId = NbPreferences.forModule(SketchRegistry.class).get(DEFAULT_SKETCH_FACTORY_KEY, DEFAULT_SKETCH_FACTORY_ID);
        // If a factory with this id is registered, the system property overrides the stored
        // choice. Otherwise the stored choice is kept.
        String forceUseFactoryId = System.getProperty(SYSTEM_PROP_SET_MOL_EDITOR); // force sketcher

        // Init factories
        factories = new ArrayList<SketchFactory>();
        FileObject folder = FileUtil.getConfigFile("IJC/SketchRegistryFactories");
        if (folder != null) {
            for (FileObject fo : folder.getChildren()) {
                SketchFactory f = getFactoryFromFile(fo);
                if (f != null && f.isValid()) {
                    factories.add(f);
                    // Only the first factory matching the stored id is taken, but a forced-id
                    // match below replaces it whatever the order. Example: stored "A", forced "B",
                    // with entries in the order B then A. B is chosen by force, and A is skipped
                    // because a default is already set. In the order A then B, A is set first and
                    // then replaced by B.
                    if (defaultFactory == null && f.getId().equals(defaultFactoryId)) {
                        defaultFactory = f;
                    }
                    if (forceUseFactoryId != null && f.getId().equals(forceUseFactoryId)) {
                        defaultFactory = f;
                    }
                }
            }
        }
        // Stored default factory is not available, use the first registered one
        if (defaultFactory == null && !factories.isEmpty()) {
            // The fallback is the first valid factory in the folder's child order.
            defaultFactory = factories.get(0);
        }

        // Init exchange format
        String str = NbPreferences.forModule(SketchRegistry.class).
                get(PROP_SKETCH_EXCHANGE_FORMAT, defaultFactory.getMolExchangeFormats()[0].name());
        // The stored value is the enum name written by setSketchExchangeFormat. A name that
        // matches no constant makes valueOf throw IllegalArgumentException.
        exchangeFormat = SketchExchangeFormat.valueOf(str);
        // Exchange format is not valid for this default factory
        if (!Arrays.asList(defaultFactory.getMolExchangeFormats()).contains(exchangeFormat)) {
            // A format saved while another factory was the default may not suit this one. The
            // fallback is applied in memory only, and preferences are not rewritten here.
            this.exchangeFormat = defaultFactory.getMolExchangeFormats()[0];
        }
    }

    /**
     * Returns the SketchRegistry.
     */
    public static SketchRegistry getDefault() {
        return INSTANCE;
    }

    /**
     * Returns all the SketchFactories registered.
     */
    public List<SketchFactory> getAllFactories() {
        // The view is read-only and backed by the list, which the shown code fills only in the
        // constructor.
        return Collections.unmodifiableList(factories);
    }

    public SketchFactory getDefaultFactory() {
        return defaultFactory;
    }

    /**
     * This method resets the default sketcher for the system.
     */
    public void setDefaultFactory(SketchFactory factory) {
        // Null, or the factory that is already the default, is ignored, so no preference is
        // written and no event is fired.
        if (factory == null || factory.equals(this.defaultFactory)) {
            return;
        }
        SketchFactory oldFactory = this.defaultFactory;
        this.defaultFactory = factory;
        NbPreferences.forModule(SketchRegistry.class).put(DEFAULT_SKETCH_FACTORY_KEY, this.defaultFactory.getId());

        pcs.firePropertyChange(PROP_DEFAULT_FACTORY, oldFactory, this.defaultFactory);
        // The default must be assigned before this call, because setSketchExchangeFormat checks
        // against it. This fires a second event only if the first format differs from the current
        // one.
        setSketchExchangeFormat(defaultFactory.getMolExchangeFormats()[0]);
    }

    public SketchExchangeFormat getSketchExchangeFormat() {
        return exchangeFormat;
    }

    public void setSketchExchangeFormat(SketchExchangeFormat value) {
        // A null value throws NullPointerException here.
        if (value.equals(exchangeFormat)) {
            return;
        }

        // Allowed formats come from the current default factory, so a format valid for another
        // factory is rejected.
        List<SketchExchangeFormat> allowedFormats = Arrays.asList(defaultFactory.getMolExchangeFormats());
        if (!allowedFormats.contains(value)) {
            throw new IllegalArgumentException();
        }

        SketchExchangeFormat oldValue = this.exchangeFormat;
        this.exchangeFormat = value;
        // Stored as the enum name, so the constructor can read it back with valueOf.
        NbPreferences.forModule(SketchRegistry.class).put(PROP_SKETCH_EXCHANGE_FORMAT, this.exchangeFormat.toString());
        pcs.firePropertyChange(PROP_SKETCH_EXCHANGE_FORMAT, oldValue, value);
    }


    private static SketchFactory getFactoryFromFile(FileObject fo) {
        try {
            // An entry is accepted only if it exposes an InstanceCookie and creates a
            // SketchFactory instance; anything else returns null without logging.
            InstanceCookie ic = DataObject.find(fo).getCookie(InstanceCookie.class);
            if (ic == null) {
                return null;
            }

            Object instance = ic.instanceCreate();
            if (!(instance instanceof SketchFactory)) {
                return null;
            }
            final SketchFactory f = (SketchFactory) instance;
            final boolean valid = f.isValid();
            LOG.log(Level.FINE, "Read SketchFactory {0}. isValid = {1}",
                    new Object[]{fo.getPath(), valid});
            if (!valid) {
                return null;
            }
            return f;

        } catch (IOException ex) {
            // Read and class-loading failures are logged and the entry is skipped, so one broken
            // entry does not stop the folder scan.
            LOG.log(Level.WARNING, null, ex);
            return null;
        } catch (ClassNotFoundException ex) {
            LOG.log(Level.WARNING, null, ex);
            return null;
        }
    }

    // ..........................................................................
    // Event mechanism

    /**
     * Adds PropertyChangeListener.
     *
     * @param listener the listener
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Listeners receive PROP_DEFAULT_FACTORY and PROP_SKETCH_EXCHANGE_FORMAT changes, each
        // fired only after the preference is written.
        pcs.addPropertyChangeListener(listener);
    }

    /**
     * Removes PropertyChangeListener.
     *
     * @param listener the listener
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(listener);
    }
}
