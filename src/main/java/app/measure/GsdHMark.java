package app.measure;

public class GsdHMark extends AgeMark {

    // species: 0 equine; horizontal diameter of the vesicle. No formula at hand: the length only.

    @Override
    public String getName() {
        return "GSD-H";
    }

    @Override
    public float getAgeDays(float mm) {
        return -1;
    }
}
