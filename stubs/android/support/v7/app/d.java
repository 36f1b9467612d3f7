package android.support.v7.app;

/**
 * Stand-in for the obfuscated name under which the app extends appcompat's AppCompatActivity.
 * It is that class and adds nothing.
 */
public class d extends AppCompatActivity {
}
