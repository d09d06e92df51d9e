package app.measure;

public class BdMark extends AgeMark {

    // species: 0 feline, 1 canine; BD = body diameter

    @Override
    public String getName() {
        return "BD";
    }

    // Nyland & Mattoon, Small Animal Diagnostic Ultrasound 2002: canine GA = 7 BD(cm) + 29 after day 40; feline GA = 11 BD(cm) + 21
    @Override
    public float getAgeDays(float mm) {
        float cm = mm / 10;
        if (species == 1) {
            return within(7 * cm + 29, 40, 65);
        }
        return within(11 * cm + 21, 0, 61);
    }

    // Parturition 65 d (canine) or 61 d (feline) after the reference day of those formulas
    @Override
    public int getTermDays() {
        return species == 1 ? 65 : 61;
    }
}
