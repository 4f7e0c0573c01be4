/*
 * Stand-in for the molecule class of the structure editor's library, which is not served by any
 * registry: a molecule or a reaction held as Chemistry Development Kit objects. The conversions
 * are handed on to CDK writers.
 */
package chemaxon.struc;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.graph.ConnectivityChecker;
import org.openscience.cdk.inchi.InChIGenerator;
import org.openscience.cdk.inchi.InChIGeneratorFactory;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.interfaces.IChemObject;
import org.openscience.cdk.interfaces.IChemObjectBuilder;
import org.openscience.cdk.interfaces.IReaction;
import org.openscience.cdk.io.CMLWriter;
import org.openscience.cdk.io.IChemObjectWriter;
import org.openscience.cdk.io.MDLRXNWriter;
import org.openscience.cdk.io.MDLV2000Writer;
import org.openscience.cdk.layout.StructureDiagramGenerator;
import org.openscience.cdk.silent.SilentChemObjectBuilder;
import org.openscience.cdk.smiles.SmiFlavor;
import org.openscience.cdk.smiles.SmilesGenerator;
import org.openscience.cdk.smiles.SmilesParser;

import io.github.dan2097.jnainchi.InchiStatus;

public class Molecule {

    private static final IChemObjectBuilder BUILDER = SilentChemObjectBuilder.getInstance();

    private final IAtomContainer container;
    private final IReaction reaction;

    /** An empty molecule. */
    public Molecule() {
        this(BUILDER.newAtomContainer(), null);
    }

    private Molecule(IAtomContainer container, IReaction reaction) {
        this.container = container;
        this.reaction = reaction;
    }

    /**
     * Reads a molecule from SMILES text; reaction SMILES such as "CC=O>>CCO" gives a reaction.
     *
     * @throws IOException if the text is not valid SMILES
     */
    public static Molecule fromSmiles(String smiles) throws IOException {
        SmilesParser parser = new SmilesParser(BUILDER);
        try {
            if (smiles.contains(">")) {
                return new Molecule(null, parser.parseReactionSmiles(smiles));
            }
            return new Molecule(parser.parseSmiles(smiles), null);
        } catch (CDKException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public boolean isReaction() {
        return reaction != null;
    }

    /** One molecule for each disconnected part; for a reaction, each part of each of its molecules. */
    public Molecule[] getSubGraphs() {
        List<IAtomContainer> molecules = new ArrayList<>();
        if (isReaction()) {
            reaction.getReactants().atomContainers().forEach(molecules::add);
            reaction.getAgents().atomContainers().forEach(molecules::add);
            reaction.getProducts().atomContainers().forEach(molecules::add);
        } else {
            molecules.add(container);
        }
        List<Molecule> parts = new ArrayList<>();
        for (IAtomContainer molecule : molecules) {
            for (IAtomContainer part : ConnectivityChecker.partitionIntoMolecules(molecule).atomContainers()) {
                parts.add(new Molecule(part, null));
            }
        }
        return parts.toArray(new Molecule[0]);
    }

    /**
     * Writes the molecule in the named format: "smiles", "mol", "cml", "inchi", or "rxn" for a
     * reaction.
     *
     * @throws IOException for any other name, or a format the molecule can't be written in
     */
    public String exportToFormat(String format) throws IOException {
        try {
            switch (format) {
                case "smiles":
                    SmilesGenerator generator = new SmilesGenerator(SmiFlavor.Isomeric | SmiFlavor.UseAromaticSymbols);
                    return isReaction() ? generator.create(reaction) : generator.create(container);
                case "mol":
                    return write(new MDLV2000Writer(), withCoordinates());
                case "cml":
                    return write(new CMLWriter(), withCoordinates());
                case "inchi":
                    InChIGenerator inchi = InChIGeneratorFactory.getInstance().getInChIGenerator(molecule());
                    if (inchi.getStatus() == InchiStatus.ERROR) {
                        throw new IOException(inchi.getMessage());
                    }
                    return inchi.getInchi();
                case "rxn":
                    if (!isReaction()) {
                        throw new IOException("Not a reaction");
                    }
                    new StructureDiagramGenerator().generateCoordinates(reaction);
                    return write(new MDLRXNWriter(), reaction);
                default:
                    throw new IOException("Unknown format: " + format);
            }
        } catch (CDKException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    private IAtomContainer molecule() throws IOException {
        if (isReaction()) {
            throw new IOException("A reaction can only be written as SMILES or RXN");
        }
        return container;
    }

    private IAtomContainer withCoordinates() throws IOException, CDKException {
        new StructureDiagramGenerator().generateCoordinates(molecule());
        return container;
    }

    private static String write(IChemObjectWriter writer, IChemObject object) throws IOException, CDKException {
        StringWriter out = new StringWriter();
        writer.setWriter(out);
        writer.write(object);
        writer.close();
        return out.toString();
    }
}
