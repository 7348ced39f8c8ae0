/*
 * Boots Screen1 under Robolectric with Bluetooth enabled and permissions granted. It then turns
 * one-line text actions into UI gestures, dialog answers, simulated phone and peripheral events,
 * local servers, and component calls through the YAIL runtime. run parses an action into typed
 * words, act dispatches on the first word, idle drains the main looper, and print dumps the
 * screen. Events, call results and toasts all pass through emit into log, which tests search with
 * logged or await. Servers started by actions are stopped by close, which tests call on teardown.
 */
package welnelio.ai_QFC0F85BBAC15CF418DAD2D6B3AC51026.bleDemo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.appinventor.components.runtime.AndroidViewComponent;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.util.YailList;
import com.google.appinventor.components.runtime.util.YailProcedure;
import com.google.youngandroid.runtime;

import gnu.kawa.reflect.Invoke;
import gnu.lists.LList;
import gnu.mapping.Procedure;
import gnu.mapping.SimpleSymbol;
import gnu.math.DFloNum;
import gnu.math.IntNum;

import host.BlePeripheral;
import host.ShadowFaceDetector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app as a user and the devices around see it: starts MultiDexApplication and Screen1 under
 * Robolectric, performs actions given as text, and prints the screen's state after each one.
 * Components of the library can be added to the running form; their events are printed.
 */
public class Session {
  /**
   * Drives Screen1's lifecycle; the pause and resume actions go through it.
   */
  public final ActivityController<Screen1> controller;
  public final Screen1 screen;
  /**
   * Destination of the action trace and screen dumps; the tests pass a discarded stream, while
   * Launcher passes System.out.
   */
  private final PrintStream out;
  /**
   * The default adapter, enabled in the constructor; every peripheral is created on it, and idle
   * passes it to BlePeripheral.acceptAdvertising.
   */
  private final BluetoothAdapter adapter;
  /**
   * Peripherals by address in declaration order, so advertise, notify and drop reach them in that
   * order.
   */
  private final Map<String, BlePeripheral> devices = new LinkedHashMap<>();
  /**
   * Names bound by add, so print can label the views of added components.
   */
  private final List<Object> added = new ArrayList<>();
  /**
   * Cache behind proc: words, so one label always yields one YailProcedure.
   */
  private final Map<String, YailProcedure> procedures = new java.util.HashMap<>();
  /** Servers started for the components, stopped by close(). */
  private final List<Runnable> servers = new ArrayList<>();
  /**
   * Only the most recently started broker; mqtt-broker stop stops that one.
   */
  private io.moquette.broker.Server broker;
  /**
   * How many shown toasts idle has already logged, so each toast is logged once.
   */
  private int toastsSeen;
  /** Everything printed through events and calls since the session started. */
  public final StringBuilder log = new StringBuilder();

  private Session(PrintStream out) {
    this.out = out;
    Application application = (Application) org.robolectric.RuntimeEnvironment.getApplication();
    // Permissions and the enabled adapter are in place before setup creates, starts and resumes
    // Screen1.
    shadowOf(application).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    adapter = ((BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    ((ShadowBluetoothAdapter) shadowOf(adapter)).setEnabled(true);
    controller = Robolectric.buildActivity(Screen1.class).setup();
    screen = controller.get();
    // Runs work posted during startup before the first print.
    idle();
  }

  /**
   * The only way to build a session; prints the initial screen.
   */
  public static Session start(PrintStream out) {
    Session session = new Session(out);
    out.println("> start");
    session.print();
    return session;
  }

  /** Performs one action, lets the app handle it, and prints the screen. */
  public Session run(String action) {
    // Parsing happens outside the try, so a malformed action throws to the caller; failures inside
    // act are logged as 'action failed' and the session goes on.
    out.println("> " + action);
    List<Object> words = parse(action);
    String verb = words.get(0).toString();
    try {
      act(verb, words);
    } catch (Throwable e) {
      emit("action failed: " + e);
    }
    // idle runs even after a failure, so effects already posted still happen.
    idle();
    print();
    return this;
  }

  /**
   * Words keep the types parse gave them, so numeric arguments are cast to Number and names are
   * read with toString.
   */
  private void act(String verb, List<Object> words) throws Throwable {
    switch (verb) {
      // Clicks go through enabled, which throws for a disabled view because a user could not press
      // it; type and check skip that check.
      case "click": enabled(words.get(1)).performClick(); break;
      case "longclick": enabled(words.get(1)).performLongClick(); break;
      case "type": ((EditText) view(words.get(1))).setText(text(words, 2)); break;
      case "check": ((CompoundButton) view(words.get(1))).setChecked(true); break;
      case "uncheck": ((CompoundButton) view(words.get(1))).setChecked(false); break;
      case "pick": {
        AdapterView<?> list = (AdapterView<?>) view(words.get(1));
        // pick is 1-based: pick X 1 clicks position 0.
        int index = ((Number) words.get(2)).intValue() - 1;
        list.performItemClick(null, index, index);
        break;
      }
      case "touch": touch(view(words.get(1)), words.get(2).toString(), ((Number) words.get(3)).floatValue(),
          ((Number) words.get(4)).floatValue()); break;
      // Types into the first EditText of the topmost open dialog without confirming; answer below
      // also presses the positive button.
      case "enter": first(openDialog().getWindow().getDecorView(), EditText.class).setText(text(words, 1)); break;
      case "answer": {
        AlertDialog dialog = (AlertDialog) openDialog();
        first(dialog.getWindow().getDecorView(), EditText.class).setText(text(words, 1));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        break;
      }
      case "choose": {
        // Picks the named items of the open dialog's list; with several to pick, then presses OK.
        AlertDialog dialog = (AlertDialog) openDialog();
        // Each label is found by linear search on the items' displayed text, so the label must be
        // in the list.
        android.widget.ListView list = first(dialog.getWindow().getDecorView(), android.widget.ListView.class);
        for (Object label : words.subList(1, words.size())) {
          int position = 0;
          while (!list.getItemAtPosition(position).toString().equals(label.toString())) {
            position++;
          }
          // A single-choice list picks by clicking the item, while a multiple-choice list only
          // checks items, and OK is then pressed once after all of them.
          if (list.getChoiceMode() == android.widget.ListView.CHOICE_MODE_MULTIPLE) {
            list.setItemChecked(position, true);
          } else {
            list.performItemClick(null, position, position);
          }
        }
        if (list.getChoiceMode() == android.widget.ListView.CHOICE_MODE_MULTIPLE) {
          dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        break;
      }
      case "button": {
        AlertDialog dialog = (AlertDialog) openDialog();
        // All three standard buttons are checked, and every button whose text equals the label is
        // clicked.
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
          if (dialog.getButton(which) != null && dialog.getButton(which).getText().toString().equals(text(words, 1))) {
            dialog.getButton(which).performClick();
          }
        }
        break;
      }
      case "dismiss": openDialog().cancel(); break;
      case "pause": controller.pause(); break;
      case "resume": controller.resume(); break;
      // Advances the main looper's clock by the given milliseconds and runs timers due in that
      // span.
      case "wait": ShadowLooper.idleMainLooper(((Number) words.get(1)).longValue(), TimeUnit.MILLISECONDS); break;
      // The search starts at log position 0, so text logged by an earlier action also satisfies
      // it.
      case "await": await(0, text(words, 1)); break;
      case "device": {
        String address = words.get(1).toString();
        // Declaring an address again replaces the earlier peripheral.
        devices.put(address, new BlePeripheral(adapter, address, words.get(2).toString()));
        break;
      }
      // The address must be declared; otherwise get returns null, the assignment throws, and run
      // logs a failed action.
      case "silent": devices.get(words.get(1).toString()).answersConnections = false; break;
      case "advertise":
        for (BlePeripheral device : devices.values()) {
          // Each declared peripheral advertises with signal strength -60.
          device.advertise(-60);
        }
        break;
      case "notify":
        for (BlePeripheral device : devices.values()) {
          device.notifyText(text(words, 1));
        }
        break;
      case "drop":
        for (BlePeripheral device : devices.values()) {
          device.drop();
        }
        break;
      case "network": {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE));
        // off clears the active network; any other word installs a connected WiFi network.
        connectivity.setActiveNetworkInfo(words.get(1).equals("off") ? null
            : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        break;
      }
      case "wifi": {
        // A WiFi network is joined (SSID BSSID MHz) or left (off); the phone announces the change.
        WifiManager wifi = (WifiManager) screen.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // With off, the WifiInfo from newInstance is installed with none of these fields set.
        if (!words.get(1).equals("off")) {
          shadowOf(info).setSSID(words.get(1).toString());
          shadowOf(info).setBSSID(words.get(2).toString());
          shadowOf(info).setFrequency(((Number) words.get(3)).intValue());
          shadowOf(info).setNetworkId(1);
        }
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setConnectionInfo(info);
        // The broadcast is sent after the info is installed, so receivers that read it see the new
        // network.
        screen.sendBroadcast(new android.content.Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        break;
      }
      case "location":
        // Only the word on enables location; any other word disables it.
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(words.get(1).equals("on"));
        break;
      case "place": {
        // The phone's GPS reports a position.
        android.location.Location place = new android.location.Location(LocationManager.GPS_PROVIDER);
        place.setLatitude(((Number) words.get(1)).doubleValue());
        place.setLongitude(((Number) words.get(2)).doubleValue());
        // Both timestamps are filled so the fix carries the current wall-clock and elapsed time.
        place.setTime(System.currentTimeMillis());
        place.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(place);
        break;
      }
      case "face":
        // Every picture the face detector is given holds one more face (or, with none, no face).
        if (words.get(1).equals("none")) {
          ShadowFaceDetector.reset();
        } else {
          ShadowFaceDetector.place(((Number) words.get(1)).floatValue(), ((Number) words.get(2)).floatValue(),
              ((Number) words.get(3)).floatValue());
        }
        break;
      case "audio-ready": {
        // The phone's audio system has loaded the Sound's source into its pool.
        Object handler = org.robolectric.util.ReflectionHelpers.getField(component(words.get(1).toString()), "handler");
        android.media.SoundPool pool = org.robolectric.util.ReflectionHelpers.getField(handler, "pool");
        // Marks the path held in the component's private source field as loaded in the pool
        // reached through handler.
        shadowOf(pool).notifyPathLoaded(org.robolectric.util.ReflectionHelpers.getField(
            component(words.get(1).toString()), "source"), true);
        break;
      }
      case "http-server": {
        // Answers /slow?MS after MS milliseconds and any other path at once, with the path as text.
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
            new java.net.InetSocketAddress("127.0.0.1", ((Number) words.get(1)).intValue()), 0);
        // A cached pool lets one sleeping slow request run alongside the next.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
          try {
            if (exchange.getRequestURI().getPath().equals("/slow")) {
              // The query is the delay in milliseconds.
              Thread.sleep(Long.parseLong(exchange.getRequestURI().getQuery()));
            }
            byte[] body = ("you asked for " + exchange.getRequestURI()).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
            // The content length is the byte count of the UTF-8 body, not its character count.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
          } catch (InterruptedException e) {
            // Restores the interrupt flag; the exchange is still closed below.
            Thread.currentThread().interrupt();
          }
          exchange.close();
        });
        server.start();
        // close stops the server with no delay.
        servers.add(() -> server.stop(0));
        break;
      }
      case "mqtt-broker":
        if (words.get(1).equals("stop")) {
          // Stops the last broker started; its stop stays in servers, so close calls it again and
          // ignores a RuntimeException from it.
          broker.stopServer();
        } else {
          java.util.Properties config = new java.util.Properties();
          config.setProperty("host", "127.0.0.1");
          config.setProperty("port", words.get(1).toString());
          config.setProperty("allow_anonymous", "true");
          // Without persistence, the broker keeps no state on disk between runs.
          config.setProperty("persistence_enabled", "false");
          broker = new io.moquette.broker.Server();
          broker.startServer(config);
          servers.add(broker::stopServer);
        }
        break;
      case "ftp-server": {
        org.apache.ftpserver.FtpServerFactory factory = new org.apache.ftpserver.FtpServerFactory();
        org.apache.ftpserver.listener.ListenerFactory listener = new org.apache.ftpserver.listener.ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(((Number) words.get(1)).intValue());
        factory.addListener("default", listener.createListener());
        org.apache.ftpserver.usermanager.PropertiesUserManagerFactory users =
            new org.apache.ftpserver.usermanager.PropertiesUserManagerFactory();
        // Users are kept in a fresh temporary properties file each time.
        users.setFile(File.createTempFile("ftp-users", ".properties"));
        org.apache.ftpserver.usermanager.impl.BaseUser user = new org.apache.ftpserver.usermanager.impl.BaseUser();
        user.setName(words.get(2).toString());
        user.setPassword(words.get(3).toString());
        // The home directory is created first if it is missing.
        new File(words.get(4).toString()).mkdirs();
        user.setHomeDirectory(words.get(4).toString());
        // WritePermission lets the user upload.
        user.setAuthorities(java.util.Collections.singletonList(new org.apache.ftpserver.usermanager.impl.WritePermission()));
        factory.setUserManager(users.createUserManager());
        factory.getUserManager().save(user);
        org.apache.ftpserver.FtpServer server = factory.createServer();
        server.start();
        servers.add(server::stop);
        break;
      }
      case "lean-server": {
        host.LeanCloudServer server = new host.LeanCloudServer(((Number) words.get(1)).intValue(),
            words.get(2).toString(), words.get(3).toString());
        // Only the server's stop is kept, for close.
        servers.add(server::stop);
        break;
      }
      case "add": {
        // An optional fourth word names the container; without one, the component goes on the
        // screen.
        Object container = words.size() > 3 ? screen.lookupInFormEnvironment(symbol(words.get(3))) : screen;
        // Builds the component by its runtime class name through Kawa's Invoke, with the container
        // as the constructor argument.
        Object component = Invoke.make.apply2("com.google.appinventor.components.runtime." + words.get(1), container);
        screen.addToFormEnvironment(symbol(words.get(2)), component);
        added.add(words.get(2));
        // watch comes before callInitialize, so any event raised while initializing is already
        // logged.
        watch(words.get(2).toString(), component);
        screen.callInitialize(component);
        break;
      }
      case "watch": watch(words.get(1).toString(), screen.lookupInFormEnvironment(symbol(words.get(1)))); break;
      case "set":
        // Goes through the YAIL runtime with the value's type given as any.
        runtime.setAndCoerceProperty$Ex(symbol(words.get(1)), symbol(words.get(2)), words.get(3), symbol("any"));
        break;
      case "get":
        emit(words.get(1) + "." + words.get(2) + " = "
            + runtime.getDisplayRepresentation(runtime.getProperty$1(symbol(words.get(1)), symbol(words.get(2)))));
        break;
      case "call": {
        List<Object> args = words.subList(3, words.size());
        List<Object> types = new ArrayList<>();
        // callComponentMethod takes parallel lists, so each argument gets one type entry, any.
        for (int i = 0; i < args.size(); i++) {
          types.add(symbol("any"));
        }
        Object result = runtime.callComponentMethod(symbol(words.get(1)), symbol(words.get(2)),
            LList.makeList(args.toArray(), 0), LList.makeList(types.toArray(), 0));
        emit(words.get(1) + "." + words.get(2) + " -> " + runtime.getDisplayRepresentation(result));
        // Binding the result as it is what later @it words read.
        screen.addToFormEnvironment(symbol("it"), result);
        break;
      }
      // Unknown verbs are logged, not thrown.
      default: emit("unknown action " + verb);
    }
  }

  /**
   * Registers, through the form as Screen1 does, every event of the component that has no handler
   * yet, with a handler that prints it.
   */
  private void watch(final String name, Object component) {
    // getMethods includes inherited public methods, so every capitalised method name is
    // registered, not only events. Names that already have a bound handler are skipped, which
    // leaves Screen1's own handlers in place.
    for (Method method : component.getClass().getMethods()) {
      final String event = method.getName();
      if (Character.isUpperCase(event.charAt(0))
          && !screen.isBoundInFormEnvironment(symbol(EventDispatcher.makeFullEventName(name, event)))) {
        EventDispatcher.registerEventForDelegation(screen, name, event);
        screen.addToFormEnvironment(symbol(EventDispatcher.makeFullEventName(name, event)), new Procedure() {
          @Override
          public Object applyN(Object[] args) {
            List<String> shown = new ArrayList<>();
            for (Object arg : args) {
              shown.add(runtime.getDisplayRepresentation(arg));
            }
            // Prints 'event name.Event[a, b]', with the list's toString giving the brackets and
            // separators that tests match.
            emit("event " + name + "." + event + shown);
            return null;
          }
        });
      }
    }
  }

  private void touch(View view, String kind, float x, float y) {
    // down and move select those actions, and any other word sends ACTION_UP. Coordinates are
    // taken as given and dispatched straight to the view, with one timestamp serving as both down
    // time and event time.
    int action = kind.equals("down") ? MotionEvent.ACTION_DOWN
        : kind.equals("move") ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
    long now = SystemClock.uptimeMillis();
    MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
    view.dispatchTouchEvent(event);
    // The event is recycled after dispatch, so a view must not keep it.
    event.recycle();
  }

  /**
   * A procedure given on the command line as proc:label or proc:label=value: prints its calls.
   * The same label gives the same procedure.
   */
  private YailProcedure procedure(final String label, final Object value) {
    // computeIfAbsent keeps the first value given for a label; a later proc:label=other reuses the
    // first procedure and its value.
    return procedures.computeIfAbsent(label, key -> new YailProcedure(new Procedure() {
      @Override
      public Object applyN(Object[] args) {
        List<String> shown = new ArrayList<>();
        for (Object arg : args) {
          shown.add(runtime.getDisplayRepresentation(arg));
        }
        emit("procedure " + label + shown);
        // Returns the fixed value from the word, or null when none was given.
        return value;
      }
    }));
  }

  /** The view of a component a user can use: clicking a disabled one does nothing. */
  private View enabled(Object name) throws Throwable {
    View view = view(name);
    if (!view.isEnabled()) {
      throw new IllegalStateException(name + " is disabled");
    }
    return view;
  }

  private View view(Object name) throws Throwable {
    // The name must be bound to an AndroidViewComponent, or the cast throws.
    Object component = screen.lookupInFormEnvironment(symbol(name));
    return ((AndroidViewComponent) component).getView();
  }

  /** The first view of the type in the tree, depth first. */
  private static <T extends View> T first(View view, Class<T> type) {
    // The view itself is checked before its children, so a matching root is returned.
    if (type.isInstance(view)) {
      return type.cast(view);
    }
    // A view that is not a ViewGroup ends the loop at once; null means no match anywhere below.
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      T found = first(((ViewGroup) view).getChildAt(i), type);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  private Dialog openDialog() {
    // Walks from the newest dialog backwards, so the most recently shown dialog that is still
    // showing is the one acted on.
    for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
      Dialog dialog = ShadowDialog.getShownDialogs().get(i);
      if (dialog.isShowing()) {
        return dialog;
      }
    }
    throw new IllegalStateException("no dialog is open");
  }

  private static String text(List<Object> words, int from) {
    StringBuilder text = new StringBuilder();
    for (Object word : words.subList(from, words.size())) {
      // Joins words with single spaces: 'type x hello world' gives 'hello world', runs of spaces
      // collapse to one, and a quoted word keeps its inner spaces.
      text.append(text.length() == 0 ? "" : " ").append(word);
    }
    return text.toString();
  }

  private static SimpleSymbol symbol(Object name) {
    // readResolve yields the interned symbol for the name, so it matches the symbols the form
    // environment was bound with.
    return (SimpleSymbol) new SimpleSymbol(name.toString()).readResolve();
  }

  /** Lets queued work and due timers run, and the phone confirm advertising; new toasts are logged. */
  public void idle() {
    // Three rounds let work that one round posts run within the same call.
    for (int i = 0; i < 3; i++) {
      ShadowLooper.idleMainLooper();
      BlePeripheral.acceptAdvertising(adapter);
      shadowOf(Looper.getMainLooper()).idle();
    }
    List<Toast> toasts = shadowOf((Application) screen.getApplicationContext()).getShownToasts();
    // toastsSeen carries over between calls, so each toast is logged once, in the order shown.
    for (; toastsSeen < toasts.size(); toastsSeen++) {
      // The toast text is read from the shadow's private text field.
      emit("toast: " + org.robolectric.util.ReflectionHelpers.getField(shadowOf(toasts.get(toastsSeen)), "text"));
    }
  }

  /**
   * Work on other threads (network, files, decoding) takes real time: the UI thread runs what they
   * post until the log, from position from on, holds the text, for at most 20 seconds.
   */
  public void await(int from, String text) throws InterruptedException {
    // Polls every 20 ms with idle between checks; on timeout it returns quietly and leaves failure
    // to the caller's assertions.
    for (long end = System.currentTimeMillis() + 20000; log.indexOf(text, from) < 0
        && System.currentTimeMillis() < end; ) {
      idle();
      Thread.sleep(20);
    }
  }

  /** Stops the servers the session started. */
  public void close() {
    // Every stop runs even if an earlier one throws a RuntimeException; clearing the list makes a
    // second close do nothing.
    for (Runnable stop : servers) {
      try {
        stop.run();
      } catch (RuntimeException e) {
        // already stopped
      }
    }
    servers.clear();
  }

  /** The message of the error the call ends in; the test fails when it ends without one. */
  public static String errorOf(Runnable call) {
    // Only a RuntimeException counts: a Runnable cannot throw a checked exception, and an Error
    // propagates.
    try {
      call.run();
    } catch (RuntimeException e) {
      return e.getMessage();
    }
    throw new AssertionError("no error");
  }

  /** Whether an event, call or toast printed the text. */
  public boolean logged(String text) {
    // A plain substring search over the whole log, so partial text such as 'OnError[-2' matches.
    return log.indexOf(text) >= 0;
  }

  /** The component bound to the name on the form. */
  public Object component(String name) {
    return screen.lookupInFormEnvironment(symbol(name));
  }

  /** Binds a component made outside the actions to a name, without watching its events. */
  public void name(String name, Object component) {
    screen.addToFormEnvironment(symbol(name), component);
  }

  public BlePeripheral device(String address) {
    return devices.get(address);
  }

  /**
   * Each entry ends in a newline, so one logged() check can span consecutive entries.
   */
  private void emit(String line) {
    log.append(line).append('\n');
    out.println("  " + line);
  }

  /** Prints the screen: its components as laid out, open dialogs, new toasts, the devices. */
  public void print() {
    out.println("  [" + screen.getTitle() + "]");
    Map<View, String> names = new java.util.HashMap<>();
    // Views are labelled by Screen1's declared component fields, read reflectively from this
    // package, and then by the form names of components added by actions.
    for (Field field : Screen1.class.getDeclaredFields()) {
      if (AndroidViewComponent.class.isAssignableFrom(field.getType())) {
        try {
          names.put(((AndroidViewComponent) field.get(screen)).getView(), field.getName());
        } catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    for (Object name : added) {
      Object component = screen.lookupInFormEnvironment(symbol(name));
      if (component instanceof AndroidViewComponent) {
        names.put(((AndroidViewComponent) component).getView(), name.toString());
      }
    }
    // Starts at the activity's content view, below the window decor.
    printTree((ViewGroup) screen.findViewById(android.R.id.content), names, "  ");
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      if (dialog.isShowing()) {
        out.println("  dialog: " + describeDialog(dialog));
      }
    }
    for (BlePeripheral device : devices.values()) {
      // Only peripherals that have received data are listed.
      if (device.received() != null) {
        out.println("  device " + device.address + " received: " + device.received());
      }
    }
  }

  /** The lines CreateLabel added to 消息, each with its colour. */
  public List<String> lines() {
    // Expects 消息's view to hold one child group whose children are all TextViews, one per line;
    // 0xFFFF0000 prints as ' #FFFF0000'.
    ViewGroup lines = (ViewGroup) ((ViewGroup) screen.消息.getView()).getChildAt(0);
    List<String> shown = new ArrayList<>();
    for (int i = 0; i < lines.getChildCount(); i++) {
      TextView line = (TextView) lines.getChildAt(i);
      shown.add(line.getText() + String.format(" #%08X", line.getCurrentTextColor()));
    }
    return shown;
  }

  /** Named components with their state; unnamed text (the lines CreateLabel adds) with its colour. */
  private void printTree(ViewGroup parent, Map<View, String> names, String indent) {
    // Children of a named view are indented two more spaces, while an unnamed group's children
    // keep the same indent.
    for (int i = 0; i < parent.getChildCount(); i++) {
      View child = parent.getChildAt(i);
      String name = names.get(child);
      if (name != null) {
        out.println(indent + name + ": " + describe(child));
      } else if (child instanceof TextView) {
        out.println(indent + "| " + ((TextView) child).getText()
            + String.format(" (#%08X)", ((TextView) child).getCurrentTextColor()));
      }
      // A list's item views are not walked, because describe already prints its items.
      if (child instanceof ViewGroup && !(child instanceof AdapterView)) {
        printTree((ViewGroup) child, names, name != null ? indent + "  " : indent);
      }
    }
  }

  private static String describe(View view) {
    StringBuilder text = new StringBuilder(view.getClass().getSimpleName());
    if (view instanceof TextView) {
      text.append(" \"").append(((TextView) view).getText()).append('"');
    }
    if (view instanceof AdapterView) {
      AdapterView<?> list = (AdapterView<?>) view;
      for (int i = 0; i < list.getCount(); i++) {
        // Items print as [a | b | c], and an empty list prints [].
        text.append(i == 0 ? " [" : " | ").append(list.getItemAtPosition(i));
      }
      text.append(list.getCount() > 0 ? "]" : " []");
    }
    // INVISIBLE and GONE both print as hidden.
    text.append(view.getVisibility() == View.VISIBLE ? " visible" : " hidden");
    text.append(view.isEnabled() ? " enabled" : " disabled");
    if (view instanceof CompoundButton) {
      text.append(((CompoundButton) view).isChecked() ? " checked" : " unchecked");
    }
    return text.toString();
  }

  private static String describeDialog(Dialog dialog) {
    // A dialog that is not an AlertDialog prints only its class name.
    if (!(dialog instanceof AlertDialog)) {
      return dialog.getClass().getSimpleName();
    }
    AlertDialog alert = (AlertDialog) dialog;
    StringBuilder text = new StringBuilder();
    text.append('"').append(shadowOf(alert).getTitle()).append("\" \"").append(shadowOf(alert).getMessage()).append('"');
    for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
      // Lists only buttons that exist and are visible, in positive, negative, neutral order.
      if (alert.getButton(which) != null && alert.getButton(which).getVisibility() == View.VISIBLE) {
        text.append(" [").append(alert.getButton(which).getText()).append(']');
      }
    }
    return text.toString();
  }

  /** Writes a PNG of the whole window. */
  public void screenshot(File file) throws IOException {
    View root = screen.getWindow().getDecorView();
    // Math.max keeps the bitmap at least 1x1 when the window has no size yet, because createBitmap
    // rejects zero sizes.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream png = new FileOutputStream(file)) {
      // The quality value has no effect on PNG, which is lossless.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
    }
    out.println("screenshot: " + file);
  }

  /**
   * Words of an action: numbers, true/false, null, "quoted text" (\" for a quote), [lists], @component
   * (@it is what the last call returned), proc:label[=value].
   */
  List<Object> parse(String action) {
    // position is a one-element array so next can move a shared cursor through nested lists.
    List<Object> words = new ArrayList<>();
    int[] position = {0};
    Object word;
    // END is compared by identity, so the word null, parsed as Java null, does not end the loop.
    while ((word = next(action, position)) != END) {
      words.add(word);
    }
    return words;
  }

  /** What next returns at the end of the words, or of a list: null is a word of its own. */
  private static final Object END = new Object();

  private Object next(String text, int[] position) {
    int i = position[0];
    while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
      i++;
    }
    // ']' ends the current list; at top level a stray ']' ends the action and drops everything
    // after it.
    if (i >= text.length() || text.charAt(i) == ']') {
      position[0] = i + 1;
      return END;
    }
    if (text.charAt(i) == '[') {
      List<Object> items = new ArrayList<>();
      position[0] = i + 1;
      Object item;
      // A list collects words until its closing ']', or until the end of the text if the ']' is
      // missing.
      while ((item = next(text, position)) != END) {
        items.add(item);
      }
      // Example: [[a 1] [b 2]] gives a list of two lists, each holding a text and an IntNum.
      return YailList.makeList(items);
    }
    if (text.charAt(i) == '"') {
      StringBuilder quoted = new StringBuilder();
      for (i++; i < text.length() && text.charAt(i) != '"'; i++) {
        // A backslash takes the next character literally, so \" keeps a quote in the text; an
        // unterminated quote runs to the end of the action.
        quoted.append(text.charAt(i) == '\\' ? text.charAt(++i) : text.charAt(i));
      }
      position[0] = i + 1;
      return quoted.toString();
    }
    int end = i;
    // A bare token stops at whitespace or ']', so 'x]' closes a list right after x.
    while (end < text.length() && !Character.isWhitespace(text.charAt(end)) && text.charAt(end) != ']') {
      end++;
    }
    position[0] = end;
    String token = text.substring(i, end);
    if (token.matches("-?\\d+")) {
      // Whole numbers go through long, so digits beyond long's range throw NumberFormatException,
      // which run does not catch.
      return IntNum.make(Long.parseLong(token));
    }
    // A decimal needs a digit after the point: '.5' and '-2.5' become DFloNum, while '5.' stays
    // text.
    if (token.matches("-?\\d*\\.\\d+")) {
      return new DFloNum(Double.parseDouble(token));
    }
    if (token.equals("null")) {
      return null;
    }
    if (token.equals("true") || token.equals("false")) {
      return Boolean.valueOf(token);
    }
    if (token.startsWith("@")) {
      // @name resolves to the bound object; if the lookup throws, the word stays as literal text,
      // @ included.
      try {
        return screen.lookupInFormEnvironment(symbol(token.substring(1)));
      } catch (RuntimeException e) {
        return token;
      }
    }
    if (token.startsWith("proc:")) {
      // The text after '=' is parsed as an action of its own and its first word is used, so
      // proc:p=3 returns IntNum 3.
      String[] parts = token.substring(5).split("=", 2);
      return procedure(parts[0], parts.length > 1 ? parse(parts[1]).get(0) : null);
    }
    return token;
  }
}
