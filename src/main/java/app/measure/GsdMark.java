package app.measure;

public class GsdMark extends AgeMark {

    // species: 0 canine; GSD = gestational sac diameter

    @Override
    public String getName() {
        return "GSD";
    }

    // Nyland & Mattoon, Small Animal Diagnostic Ultrasound 2002: canine GA = 6 GSD(cm) + 20, before day 40
    @Override
    public float getAgeDays(float mm) {
        return within(6 * mm / 10 + 20, 20, 40);
    }

    @Override
    public int getTermDays() {
        return 65;
    }
}
