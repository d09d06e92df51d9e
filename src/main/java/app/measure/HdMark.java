package app.measure;

public class HdMark extends AgeMark {

    // species: 0 feline, 1 canine, 2 bovine; HD = head diameter

    @Override
    public String getName() {
        return "HD";
    }

    // Nyland & Mattoon, Small Animal Diagnostic Ultrasound 2002: canine GA = 15 HD(cm) + 20 after day 40; feline GA = 25 HD(cm) + 3.
    // No bovine formula at hand: the length only.
    @Override
    public float getAgeDays(float mm) {
        float cm = mm / 10;
        if (species == 1) {
            return within(15 * cm + 20, 40, 65);
        }
        if (species == 0) {
            return within(25 * cm + 3, 0, 61);
        }
        return -1;
    }

    @Override
    public int getTermDays() {
        return species == 1 ? 65 : 61;
    }
}
