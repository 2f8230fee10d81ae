package europa_3250;

/**
 * The schedulers' way to Europa's execTaskSQLs, so that one body serves them all.
 */
public class CommonFunction {

    public static int execTaskSQLs(String iSQL) {
        return Europa.execTaskSQLs(iSQL);
    }
}
