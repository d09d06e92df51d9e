package app.measure;

// FL for the fetal weight, see EfwBpdMark.
public class EfwFlMark extends EfwBpdMark {

    @Override
    public String getName() {
        return "FL";
    }
}
