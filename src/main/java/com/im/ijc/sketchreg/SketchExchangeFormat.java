/*
 * Each constant pairs a format string for Molecule.exportToFormat, a numeric code that
 * getChemDrawCode returns unchanged, and a display name read from the resource bundle when the
 * enum is initialised. The convert method exports a molecule in the constant's format. Both a null
 * molecule and a failed export give an empty string rather than null or an exception.
 */
package com.im.ijc.sketchreg;

import chemaxon.struc.Molecule;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.util.NbBundle;

/**
 * Exchange formats for retrieving from and populating a term in SketchRegistry.
 *
 */
public enum SketchExchangeFormat {

    /**
     * MARVIN_SKETCH is the only constant whose numeric code is 0.
     */
    MARVIN_SKETCH("marvinsketchinternal", 0, "TIT_ExchangeFormatMarvinInternal"),
    SMILES("smiles", 2118733139, "TIT_ExchangeFormatSmiles"),
    MOLFILE("mol", 1280265581, "TIT_ExchangeFormatMol"),
    CML("cml", 544634727, "TIT_ExchangeFormatCML"),
    INCHI("inchi", 1749249609, "TIT_ExchangeFormatINCHI"),
    RXN("rxn", 1314411117, "TIT_ExchangeFormatRXN");

    private final static Logger LOG = Logger.getLogger(SketchExchangeFormat.class.getName());

    private String molFormat;
    private int chemDrawCode;
    private String displayName;

    private SketchExchangeFormat(String molFormat, int chemDrawCode, String displayNameKey) {
        this.molFormat = molFormat;
        this.chemDrawCode = chemDrawCode;
        this.displayName = NbBundle.getMessage(SketchExchangeFormat.class, displayNameKey);
    }

    public String getDisplayName() {
        return this.displayName;
    }
    /**
     * Return format string (e.g. smiles).
     */
    public String getMolFormat() {
        return molFormat;
    }

    /**
     * Return the numeric format code used for ChemDraw.
     */
    public int getChemDrawCode() {
        return chemDrawCode;
    }

    public String convert(Molecule mol) {
        if (mol != null) {
            try {
                return mol.exportToFormat(molFormat);
            } catch (IOException exc) {
                // The molecule's own string form is added to the message so the log shows which
                // molecule could not be exported. The caller still receives an empty string.
                LOG.log(Level.INFO, "Cannot convert molecule into format \"" + molFormat + "\": " + mol, exc);
                return "";
            }
        }
        return "";
    }
   
}
