package unnamed;

/** One course row of the grades tool: its name, credits and grade, as typed. */
public final class GradeRow {
    public String name = "";
    public String credits = "";
    public String grade = "";
}
