package app.measure;

public class CrlMark extends AgeMark {

    // species: 0 human, 1 canine, 2 bovine, 3 ovine

    @Override
    public String getName() {
        return "CRL";
    }

    @Override
    public float getAgeDays(float mm) {
        float cm = mm / 10;
        switch (species) {
            case 1: // Nyland & Mattoon, Small Animal Diagnostic Ultrasound 2002: GA = 3 CRL(cm) + 27, before day 40
                return within(3 * cm + 27, 27, 40);
            case 2: // Evans HE, Sack WO, Anat Histol Embryol 1973;2:11-45: cattle X = 2.5 (CRL(cm) + 21)
                return within(2.5f * (cm + 21), 0, 283);
            case 3: // Evans & Sack 1973: sheep X = 2.1 (CRL(cm) + 17)
                return within(2.1f * (cm + 17), 0, 147);
            default: // Robinson HP, Fleming JEE, Br J Obstet Gynaecol 1975;82:702-710: GA (days) = 8.052 sqrt(CRL mm) + 23.73, 6-14 weeks
                return within(8.052f * (float) Math.sqrt(mm) + 23.73f, 42, 98);
        }
    }

    // Gestation: canine 65 d from the LH surge (Nyland & Mattoon), cattle 283 d, sheep 147 d (Noakes et al., Arthur's Veterinary Reproduction and Obstetrics)
    @Override
    public int getTermDays() {
        return new int[]{280, 65, 283, 147}[species];
    }
}
