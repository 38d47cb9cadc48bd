package dradavel.Health_Tips_in_Hindi;

/** Names of the shared preferences that hold the login flag. */
public class AndroidOs {

    public static final String MyPREFERENCES = "MyPREFERENCES";
    public static final String LoginOption = "LoginOption";
}
