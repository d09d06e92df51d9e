package app.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/** Gestational age and fetal weight, with the edges of each table or formula. Lengths are horizontal, 0.5 mm a pixel. */
public class GestationTest extends MarkTestBase {

    /** The GA row of a mark of the given length in mm, drawn alone. */
    String ga(AgeMarkFactory factory, float mm) {
        setUp();
        add(factory.create(), 100, 100, 100 + 2 * mm, 100);
        for (String text : draw()) if (text.startsWith("GA: ")) return text.substring(4);
        return null;
    }

    interface AgeMarkFactory {
        LineMark create();
    }

    @Test
    public void humanLengthsGiveTabledAge() {
        // BPD table (0.1 mm -> days), linear between rows: 50 mm is 147 + 5 x 7 / 31 days
        assertEquals("21w+1d", ga(FetalAgeLabel::new, 50));
        assertEquals("10w+1d", ga(FetalAgeLabel::new, 13));    // first rows 12.6 mm = 70 d, 15.9 mm = 77 d
        assertEquals("-", ga(FetalAgeLabel::new, 12.5f));
        assertEquals("41w+5d", ga(FetalAgeLabel::new, 92.5f));  // last rows 92.2 mm = 287 d, 92.6 mm = 294 d
        assertEquals("-", ga(FetalAgeLabel::new, 93));
        // Robinson & Fleming CRL: 45 mm -> 77.7 d; valid 6 to 14 weeks
        assertEquals("11w+1d", ga(CrlMark::new, 45));
        assertEquals("14w+0d", ga(CrlMark::new, 85));
        assertEquals("-", ga(CrlMark::new, 86));
        assertEquals("-", ga(CrlMark::new, 4));
        // Hadlock FL 50 mm: 10.35 + 12.3 + 4.25 = 26.9 weeks; mean sac diameter 20 mm: 50 days
        assertEquals("26w+6d", ga(FlMark::new, 50));
        assertEquals("-", ga(FlMark::new, 0.5f));
        assertEquals("7w+1d", ga(GsMark::new, 20));
    }

    @Test
    public void circumferencesFromEllipse() {
        // a circle of 50 mm radius: 314.2 mm; HC table nearest row 316 mm = 35 weeks; AC (Hadlock) 8.14 + 23.66 + 3.55 = 35.4 weeks
        add(new GestationInfo(), 100, 300, 300, 300, 200, 400);
        add(new AcMark(), 400, 300, 600, 300, 500, 400);
        List<String> texts = draw();
        assertTrue(texts.toString(), texts.contains("HC: 314.2mm"));
        assertTrue(texts.toString(), texts.contains("GA: 35w+0d"));
        assertTrue(texts.toString(), texts.contains("AC: 314.2mm"));
        assertTrue(texts.toString(), texts.contains("GA: 35w+2d"));
    }

    @Test
    public void efwFromBpdAcFl() {
        add(new EfwBpdMark(), 100, 100, 280, 100);            // BPD 90 mm
        assertTrue(draw().contains("EFW: -"));                // AC and FL still missing
        add(new AcMark(), 100, 300, 300, 300, 200, 400);      // AC 314.2 mm
        add(new EfwFlMark(), 100, 200, 240, 200);             // FL 70 mm
        List<String> texts = draw();
        // Hadlock 1985: 10^(1.335 - 0.0034 x 31.42 x 7 + 0.0316 x 9 + 0.0457 x 31.42 + 0.1623 x 7)
        assertTrue(texts.toString(), texts.contains("EFW: 2776.6g"));
        assertTrue(texts.toString(), texts.contains("FL: 70.0mm"));
    }

    @Test
    public void animalMarksBySpecies() {
        assertEquals("36d", ga(() -> species(new CrlMark(), 1), 30));   // canine 3 x 3 + 27
        assertEquals("-", ga(() -> species(new CrlMark(), 1), 50));     // canine CRL only before day 40
        assertEquals("60d", ga(() -> species(new CrlMark(), 2), 30));   // bovine 2.5 x (3 + 21)
        assertEquals("42d", ga(() -> species(new CrlMark(), 3), 30));   // ovine 2.1 x (3 + 17)
        assertEquals("50d", ga(() -> species(new HdMark(), 1), 20));    // canine 15 x 2 + 20
        assertEquals("53d", ga(() -> species(new HdMark(), 0), 20));    // feline 25 x 2 + 3
        assertEquals("-", ga(() -> species(new HdMark(), 2), 20));      // bovine: length only
        assertEquals("50d", ga(() -> species(new BdMark(), 1), 30));    // canine 7 x 3 + 29
        assertEquals("54d", ga(() -> species(new BdMark(), 0), 30));    // feline 11 x 3 + 21
        assertEquals("32d", ga(() -> species(new GsdMark(), 0), 20));   // canine 6 x 2 + 20
        assertEquals("114d", ga(() -> species(new FetalAgeLabel(), 1), 50)); // ovine BPD 21.4 + 1.85 x 50
    }

    static LineMark species(LineMark mark, int species) {
        if (mark instanceof FetalAgeLabel) ((FetalAgeLabel) mark).species = species;
        else ((AgeMark) mark).species = species;
        return mark;
    }
}
