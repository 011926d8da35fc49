/*
 * Stand-in for the base activity of a PIN-lock library that reached the app under its minified
 * name (e.c.a.a.a.b, LolliPin's PinCompatActivity by its use); no Maven registry serves that
 * library. The app's screens only need it to be an AppCompatActivity: no PIN screen exists in the
 * app, so nothing is locked here.
 */
package e.c.a.a.a;

import androidx.appcompat.app.AppCompatActivity;

public class b extends AppCompatActivity {
}
