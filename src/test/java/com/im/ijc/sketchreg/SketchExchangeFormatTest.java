/*
 * Converts phenol into each exchange format and checks the text, using a reaction for RXN. It also
 * checks that convert gives empty text for a null molecule, for MARVIN_SKETCH, and for RXN of a
 * plain molecule.
 */
package com.im.ijc.sketchreg;

import chemaxon.struc.Molecule;

import java.io.IOException;

import static org.junit.Assert.*;
import org.junit.Test;

public class SketchExchangeFormatTest {

    @Test
    public void convertsAMoleculeIntoEachFormat() throws IOException {
        Molecule phenol = Molecule.fromSmiles("c1ccccc1O");
        assertEquals("c1ccccc1O", SketchExchangeFormat.SMILES.convert(phenol));
        String mol = SketchExchangeFormat.MOLFILE.convert(phenol);
        // The V2000 counts line shows phenol's seven heavy atoms and seven bonds.
        assertTrue(mol, mol.contains("  7  7  0  0  0  0  0  0  0  0999 V2000") && mol.contains("M  END"));
        assertTrue(SketchExchangeFormat.CML.convert(phenol).contains("elementType=\"O\""));
        assertEquals("InChI=1S/C6H6O/c7-6-4-2-1-3-5-6/h1-5,7H", SketchExchangeFormat.INCHI.convert(phenol));
        String rxn = SketchExchangeFormat.RXN.convert(Molecule.fromSmiles("CC=O>>CCO"));
        // The RXN header's counts give one reactant and one product, followed by the first
        // molecule block.
        assertTrue(rxn, rxn.startsWith("$RXN") && rxn.contains("  1  1\n$MOL"));
    }

    @Test
    public void givesEmptyTextForNullOrAnUnwritableFormat() throws IOException {
        Molecule phenol = Molecule.fromSmiles("c1ccccc1O");
        assertEquals("", SketchExchangeFormat.SMILES.convert(null));
        assertEquals("", SketchExchangeFormat.MARVIN_SKETCH.convert(phenol));
        assertEquals("", SketchExchangeFormat.RXN.convert(phenol));
    }
}
