/*
 * Builds a single Android screen that scans for Bluetooth LE devices, connects to one picked from
 * a list, and sends and logs text, either once or repeatedly on a clock. When the runtime's REPL
 * flag is set, run() applies each definition to the live form at once. Otherwise it queues
 * components, events, globals and form settings in four lists, and $define replays them in a fixed
 * order: register events, set form properties, create components, evaluate globals, apply
 * component properties, then initialize. Events enter through dispatchEvent, which finds handler
 * procedures in formEnvironment by names such as 扫描$Click. Handlers reach components by symbol
 * through the runtime and share state through globals: the UUID strings, the timed text, and the
 * p$ procedures for sending and logging.
 */
package welnelio.ai_QFC0F85BBAC15CF418DAD2D6B3AC51026.bleDemo;

import com.google.appinventor.components.runtime.BluetoothLE;
import com.google.appinventor.components.runtime.Button;
import com.google.appinventor.components.runtime.CheckBox;
import com.google.appinventor.components.runtime.Clock;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.HandlesEventDispatching;
import com.google.appinventor.components.runtime.HorizontalArrangement;
import com.google.appinventor.components.runtime.JavaReflector;
import com.google.appinventor.components.runtime.ListView;
import com.google.appinventor.components.runtime.LocationSensor;
import com.google.appinventor.components.runtime.Notifier;
import com.google.appinventor.components.runtime.TextBox;
import com.google.appinventor.components.runtime.VerticalArrangement;
import com.google.appinventor.components.runtime.VerticalScrollArrangement;
import com.google.appinventor.components.runtime.errors.YailRuntimeError;
import com.google.appinventor.components.runtime.util.RetValManager;
import com.google.appinventor.components.runtime.util.RuntimeErrorAlert;
import com.google.youngandroid.runtime;

import gnu.expr.Language;
import gnu.expr.ModuleBody;
import gnu.expr.ModuleInfo;
import gnu.expr.ModuleMethod;
import gnu.kawa.functions.Format;
import gnu.kawa.functions.GetNamedPart;
import gnu.kawa.functions.MultiplyOp;
import gnu.kawa.reflect.Invoke;
import gnu.kawa.reflect.SlotGet;
import gnu.kawa.reflect.SlotSet;
import gnu.lists.Consumer;
import gnu.lists.FString;
import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.lists.PairWithPosition;
import gnu.lists.VoidConsumer;
import gnu.mapping.CallContext;
import gnu.mapping.Environment;
import gnu.mapping.Procedure;
import gnu.mapping.SimpleSymbol;
import gnu.mapping.Symbol;
import gnu.mapping.Values;
import gnu.mapping.WrongType;
import gnu.math.IntNum;

import kawa.lang.Promise;
import kawa.lib.lists;
import kawa.lib.misc;
import kawa.lib.strings;
import kawa.standard.Scheme;
import kawa.standard.require;

/**
 * Acts as both the Android form and the module whose run() records the screen's contents. The
 * overridden $define drives the whole set-up, and run() adapts the Runnable entry point to
 * run(CallContext).
 */
public class Screen1 extends Form implements Runnable {
    /**
     * Stays null while run() records the layout, and is set to this instance by $define once run()
     * has returned. Because it is static, it names the most recently defined screen.
     */
    public static Screen1 currentScreen;
    /**
     * These static procedures are assigned in the constructor rather than in the static block, so
     * they stay null until a Screen1 is constructed. Each later instance overwrites them with
     * procedures bound to its own frame. In REPL mode, run() passes the ...Init ones to
     * addComponentWithinRepl; otherwise it queues the ...Thunk ones with addToComponents for
     * $define to apply.
     */
    static ModuleMethod nullValueProc;
    static ModuleMethod createLabelProcAlt;
    static ModuleMethod sendDataThunk;
    static ModuleMethod charToAsciiProcAlt;
    static ModuleMethod sendDataProcAlt;
    static ModuleMethod globalTimerTextThunk;
    static ModuleMethod charToAsciiProc;
    static ModuleMethod createLabelProc;
    static ModuleMethod createLabelThunk;
    static ModuleMethod charToAsciiThunk;
    static ModuleMethod sendDataProc;
    static ModuleMethod formAfterCreationThunk;
    static ModuleMethod horizontalLayout1Init;
    static ModuleMethod horizontalLayout1Thunk;
    static ModuleMethod scanButtonInit;
    static ModuleMethod scanButtonThunk;
    static ModuleMethod connectButtonInit;
    static ModuleMethod connectButtonThunk;
    static ModuleMethod listViewInit;
    static ModuleMethod listViewThunk;
    static ModuleMethod messageArrangementInit;
    static ModuleMethod messageArrangementThunk;
    static ModuleMethod sendLayoutInit;
    static ModuleMethod sendLayoutThunk;
    static ModuleMethod horizontalLayout5Init;
    static ModuleMethod horizontalLayout5Thunk;
    static ModuleMethod messageInputInit;
    static ModuleMethod messageInputThunk;
    static ModuleMethod sendButtonInit;
    static ModuleMethod sendButtonThunk;
    static ModuleMethod horizontalLayout8Init;
    static ModuleMethod horizontalLayout8Thunk;
    static ModuleMethod hexCheckBoxInit;
    static ModuleMethod hexCheckBoxThunk;
    static ModuleMethod intervalBoxInit;
    static ModuleMethod intervalBoxThunk;
    static ModuleMethod timerSendButtonInit;
    static ModuleMethod timerSendButtonThunk;
    static ModuleMethod bluetoothInit;
    static ModuleMethod bluetoothThunk;
    static ModuleMethod clockInit;
    static ModuleMethod clockThunk;
    static ModuleMethod locationInit;
    static ModuleMethod locationThunk;
    static ModuleMethod deviceSendProc;
    static ModuleMethod deviceReceiveProc;
    static ModuleMethod serviceUuidThunk;
    static ModuleMethod notifyUuidThunk;
    static ModuleMethod writeUuidThunk;
    /**
     * readResolve interns every symbol built below, so each one is the same object as any other
     * symbol of that name in the empty namespace. Components, properties, globals and handlers are
     * all looked up by these symbols, so a symbol's text must match the designer name or field
     * name exactly.
     */
    static final SimpleSymbol SYM_ANY;
    static final SimpleSymbol SYM_PROC;
    static final SimpleSymbol SYM_LOOKUP_HANDLER;
    static final SimpleSymbol SYM_DISPATCH_EVENT;
    static final SimpleSymbol SYM_PROCESS_EXCEPTION;
    static final SimpleSymbol SYM_SEND_ERROR;
    static final SimpleSymbol SYM_ADD_TO_FORM_DO_AFTER_CREATION;
    static final SimpleSymbol SYM_ADD_TO_GLOBAL_VARS;
    static final SimpleSymbol SYM_ADD_TO_COMPONENTS;
    static final SimpleSymbol SYM_ADD_TO_EVENTS;
    static final SimpleSymbol SYM_LOOKUP_IN_GLOBAL_VAR_ENV;
    static final SimpleSymbol SYM_ADD_TO_GLOBAL_VAR_ENV;
    static final SimpleSymbol SYM_IS_BOUND_IN_FORM_ENV;
    static final SimpleSymbol SYM_LOOKUP_IN_FORM_ENV;
    static final SimpleSymbol SYM_ADD_TO_FORM_ENV;
    static final SimpleSymbol SYM_ANDROID_LOG_FORM;
    static final SimpleSymbol SYM_AFTER_TEXT_INPUT;
    static final SimpleSymbol SYM_AFTER_TEXT_INPUT_EVENT;
    static final SimpleSymbol SYM_NUMBER_TYPE;
    /**
     * Each PairWithPosition is a list of expected argument type names (number, text, boolean, any)
     * tagged with a source position. callYailPrimitive and callComponentMethod take one entry per
     * argument, so the list length must match the call's argument count.
     */
    static final PairWithPosition LOC_NUMBER_946427;
    static final PairWithPosition LOC_NUMBER_CALL_946403;
    /**
     * Multiplier that turns the seconds typed in 间隔时间 into the milliseconds written to the clock's
     * TimerInterval in the AfterTextInput handler.
     */
    static final IntNum INT_1000;
    static final SimpleSymbol SYM_TIMER_INTERVAL;
    static final SimpleSymbol SYM_RESPONSE_VAR;
    /**
     * Fully qualified class names handed to addToComponents or addComponentWithinRepl. In queued
     * mode, $define gives the name to Invoke.make to build the component. Several fields hold the
     * same text, and each call site reads its own field.
     */
    static final FString CLASS_NOTIFIER_ALT;
    static final FString CLASS_NOTIFIER;
    static final FString CLASS_LOCATION_SENSOR;
    static final IntNum INT_10000;
    static final SimpleSymbol SYM_TIME_INTERVAL;
    static final SimpleSymbol SYM_LOCATION_SENSOR1;
    static final FString CLASS_LOCATION_SENSOR_ALT;
    static final SimpleSymbol SYM_TIMER;
    static final SimpleSymbol SYM_CLOCK_TIMER_EVENT;
    static final FString CLASS_CLOCK;
    static final SimpleSymbol SYM_TIMER_ALWAYS_FIRES;
    static final FString CLASS_CLOCK_ALT;
    static final FString CLASS_JAVA_REFLECTOR;
    static final FString CLASS_JAVA_REFLECTOR_ALT;
    static final SimpleSymbol SYM_STRINGS_RECEIVED;
    static final SimpleSymbol SYM_BLE_STRINGS_RECEIVED_EVENT;
    /**
     * Label colour for received strings, passed to the output procedure by deviceReceiveItem; as a
     * 32-bit pattern it is 0xFF000000.
     */
    static final IntNum INT_MINUS_16777216;
    static final SimpleSymbol SYM_TEXT_TYPE;
    static final PairWithPosition LOC_JOIN_TEXT_823452;
    static final SimpleSymbol SYM_STRINGS_WRITTEN;
    static final SimpleSymbol SYM_BLE_STRINGS_WRITTEN_EVENT;
    static final SimpleSymbol SYM_STRING_VALUES_VAR;
    /**
     * Label colour for written strings, passed by deviceSendItem; as a 32-bit pattern it is
     * 0xFF0000FF.
     */
    static final IntNum INT_MINUS_16776961;
    static final PairWithPosition LOC_JOIN_TEXT_815260;
    static final SimpleSymbol SYM_LIST_ITEM_VAR;
    static final SimpleSymbol SYM_DISCONNECTED;
    static final SimpleSymbol SYM_BLE_DISCONNECTED_EVENT;
    static final PairWithPosition LOC_TEXT_807345;
    /**
     * Label colour for the disconnect log line; -65536 is the 32-bit pattern 0xFFFF0000. The
     * Connected handler uses the equal INT_MINUS_65536_2.
     */
    static final IntNum INT_MINUS_65536;
    static final SimpleSymbol SYM_CONNECTED;
    static final SimpleSymbol SYM_BLE_CONNECTED_EVENT;
    static final SimpleSymbol SYM_BOOLEAN_TYPE;
    static final PairWithPosition LOC_CONNECTED_ARGS_799596;
    static final SimpleSymbol SYM_REGISTER_FOR_STRINGS;
    static final PairWithPosition LOC_TEXT_799458;
    static final IntNum INT_MINUS_65536_2;
    static final PairWithPosition LOC_JOIN_TEXT_799339;
    static final SimpleSymbol SYM_CONNECTED_DEVICE_NAME;
    static final SimpleSymbol SYM_DISMISS_PROGRESS_DIALOG;
    static final SimpleSymbol SYM_DEVICE_FOUND;
    static final SimpleSymbol SYM_BLE_DEVICE_FOUND_EVENT;
    static final SimpleSymbol SYM_DEVICE_LIST;
    static final SimpleSymbol SYM_ELEMENTS_FROM_STRING;
    static final FString CLASS_BLUETOOTH_LE;
    static final SimpleSymbol SYM_AUTO_RECONNECT;
    static final FString CLASS_BLUETOOTH_LE_ALT;
    static final SimpleSymbol SYM_TIMER_SEND_CLICK_EVENT;
    static final SimpleSymbol SYM_TIMER_ENABLED;
    static final SimpleSymbol SYM_CLOCK1;
    static final PairWithPosition LOC_SHOW_DIALOG_ARGS_754246;
    static final SimpleSymbol SYM_SHOW_TEXT_DIALOG;
    static final PairWithPosition LOC_TEXT_754076;
    static final SimpleSymbol SYM_SHOW_ALERT;
    static final PairWithPosition LOC_TEXT_753909;
    static final PairWithPosition LOC_TEXT_ARGS_753791;
    static final FString CLASS_BUTTON;
    static final SimpleSymbol SYM_TIMER_SEND_BUTTON;
    static final FString CLASS_BUTTON_ALT;
    static final FString CLASS_TEXTBOX;
    static final SimpleSymbol SYM_NUMBERS_ONLY;
    static final IntNum INT_INPUT_BG;
    static final SimpleSymbol SYM_INTERVAL_TIME;
    static final FString CLASS_TEXTBOX_ALT;
    static final FString CLASS_CHECKBOX;
    static final FString CLASS_CHECKBOX_ALT;
    static final FString CLASS_HORIZONTAL_ARRANGEMENT;
    static final IntNum INT_WHITE;
    static final SimpleSymbol SYM_HORIZONTAL_LAYOUT8;
    static final FString CLASS_HORIZONTAL_ARRANGEMENT_ALT;
    static final SimpleSymbol SYM_SEND_CLICK_EVENT;
    static final FString CLASS_BUTTON_ALT2;
    static final SimpleSymbol SYM_SEND_BUTTON;
    static final FString CLASS_BUTTON_ALT3;
    static final FString CLASS_TEXTBOX_ALT2;
    static final SimpleSymbol SYM_HINT;
    static final IntNum INT_INPUT_BG_2;
    static final SimpleSymbol SYM_MESSAGE_INPUT;
    static final FString CLASS_TEXTBOX_ALT3;
    static final FString CLASS_HORIZONTAL_ARRANGEMENT_ALT2;
    static final IntNum INT_WHITE_2;
    static final SimpleSymbol SYM_HORIZONTAL_LAYOUT5;
    static final FString CLASS_HORIZONTAL_ARRANGEMENT_ALT3;
    static final FString CLASS_VERTICAL_ARRANGEMENT;
    static final IntNum INT_WHITE_3;
    static final SimpleSymbol SYM_SEND_LAYOUT;
    static final FString CLASS_VERTICAL_ARRANGEMENT_ALT;
    static final FString CLASS_VERTICAL_SCROLL_ARRANGEMENT;
    static final SimpleSymbol SYM_WIDTH;
    /**
     * Used for both Width and Height; App Inventor components read a length of -2 as fill-parent
     * rather than as a pixel count.
     */
    static final IntNum INT_MINUS_2;
    static final SimpleSymbol SYM_HEIGHT;
    static final IntNum INT_WHITE_4;
    static final FString CLASS_VERTICAL_SCROLL_ARRANGEMENT_ALT;
    static final SimpleSymbol SYM_AFTER_PICKING;
    static final SimpleSymbol SYM_LIST_PICK_EVENT;
    static final FString CLASS_LISTVIEW;
    static final SimpleSymbol SYM_TEXT_SIZE;
    static final FString CLASS_LISTVIEW_ALT;
    static final SimpleSymbol SYM_CONNECT_CLICK_EVENT;
    static final SimpleSymbol SYM_DISCONNECT;
    static final PairWithPosition LOC_TEXT_ARGS_254673;
    static final SimpleSymbol SYM_UNREGISTER_FOR_VALUES;
    static final PairWithPosition LOC_TEXT_ARGS_254522;
    static final SimpleSymbol SYM_SHOW_PROGRESS_DIALOG;
    static final SimpleSymbol SYM_INFO_DIALOG1;
    static final PairWithPosition LOC_TEXT_254381;
    static final PairWithPosition LOC_SELECTION_ARGS_254347;
    /**
     * Length of the prefix that 连接$Click cuts from the selected list item and passes to
     * ConnectWithAddress.
     */
    static final IntNum INT_17;
    static final SimpleSymbol SYM_SELECTION;
    static final SimpleSymbol SYM_CONNECT_WITH_ADDRESS;
    static final PairWithPosition LOC_TEXT_ARGS_254065;
    static final FString CLASS_BUTTON_ALT4;
    static final SimpleSymbol SYM_ENABLED;
    static final SimpleSymbol SYM_CONNECT_BUTTON;
    static final FString CLASS_BUTTON_ALT5;
    static final SimpleSymbol SYM_CLICK;
    static final SimpleSymbol SYM_SCAN_CLICK_EVENT;
    static final SimpleSymbol SYM_STOP_SCANNING;
    static final SimpleSymbol SYM_VISIBLE;
    static final SimpleSymbol SYM_LIST_VIEW1;
    static final SimpleSymbol SYM_START_SCANNING;
    static final PairWithPosition LOC_TEXT_ARGS_200817;
    static final FString CLASS_BUTTON_ALT6;
    static final IntNum INT_14;
    static final SimpleSymbol SYM_FONT_SIZE;
    static final SimpleSymbol SYM_SCAN_BUTTON;
    static final FString CLASS_BUTTON_ALT7;
    static final FString CLASS_HORIZONTAL_ARRANGEMENT_ALT4;
    static final IntNum INT_WHITE_5;
    static final SimpleSymbol SYM_BACKGROUND_COLOR;
    static final IntNum INT_2;
    static final SimpleSymbol SYM_ALIGN_VERTICAL;
    static final SimpleSymbol SYM_HORIZONTAL_LAYOUT1;
    static final FString CLASS_HORIZONTAL_ARRANGEMENT_ALT5;
    static final SimpleSymbol SYM_TITLE_VISIBLE;
    static final IntNum INT_BLACK_ARGB;
    static final SimpleSymbol SYM_TITLE_BACKGROUND_COLOR;
    static final SimpleSymbol SYM_TITLE;
    static final SimpleSymbol SYM_SHOW_STATUS_BAR;
    static final SimpleSymbol SYM_PACKAGE_NAME;
    static final SimpleSymbol SYM_APP_NAME;
    static final IntNum INT_3;
    static final SimpleSymbol SYM_ALIGN_HORIZONTAL;
    static final SimpleSymbol SYM_ACTION_BAR;
    static final IntNum INT_BLUE_ARGB;
    static final SimpleSymbol SYM_ACCENT_COLOR;
    /**
     * Name of the global holding the text the clock sends on each tick. AfterTextInput writes it
     * and 计时器1$Timer reads it.
     */
    static final SimpleSymbol SYM_GLOBAL_TIMER_TEXT;
    static final PairWithPosition LOC_BOOLEAN_ARGS_54031_B;
    static final PairWithPosition LOC_TEXT_53802_A;
    static final PairWithPosition LOC_JOIN_TEXT_53700_A;
    static final PairWithPosition LOC_TEXT_53668_A;
    static final PairWithPosition LOC_SEGMENT_ARGS_53633_A;
    static final PairWithPosition LOC_BOOLEAN_ARGS_54031_A;
    static final SimpleSymbol SYM_WRITE_STRINGS_WITH_RESPONSE;
    static final SimpleSymbol SYM_BLUETOOTH_LE1;
    static final PairWithPosition LOC_TEXT_53802_B;
    static final PairWithPosition LOC_JOIN_TEXT_53700_B;
    static final PairWithPosition LOC_TEXT_53668_B;
    static final PairWithPosition LOC_SEGMENT_ARGS_53633_B;
    static final IntNum INT_1;
    static final SimpleSymbol SYM_POS_VAR;
    static final SimpleSymbol SYM_DATA_VAR;
    static final SimpleSymbol SYM_STRING_VAR;
    static final SimpleSymbol SYM_CHECKED;
    static final SimpleSymbol SYM_HEX;
    static final SimpleSymbol SYM_SEND_DATA_PROC;
    static final SimpleSymbol SYM_SCROLL_BOTTOM;
    static final SimpleSymbol SYM_COLOR_VAR;
    static final SimpleSymbol SYM_TEXT_COLOR;
    static final SimpleSymbol SYM_TEXT_VAR;
    static final SimpleSymbol SYM_TEXT;
    static final SimpleSymbol SYM_LABEL_CLASS;
    static final SimpleSymbol SYM_LABEL_VAR;
    static final SimpleSymbol SYM_CREATE_LABEL;
    static final SimpleSymbol SYM_MESSAGE;
    static final SimpleSymbol SYM_OUTPUT_PROC;
    static final PairWithPosition LOC_ANY_45250_A;
    static final PairWithPosition LOC_ANY_45241_A;
    static final PairWithPosition LOC_ANY_45250_B;
    static final PairWithPosition LOC_ANY_45241_B;
    static final SimpleSymbol SYM_CHAR_VAR;
    static final SimpleSymbol SYM_BUILD_CHAR;
    static final SimpleSymbol SYM_GET_HASH_CODE;
    static final SimpleSymbol SYM_JAVA_REFLECTOR1;
    static final SimpleSymbol SYM_TO_ASCII_PROC;
    static final SimpleSymbol SYM_WRITE_UUID;
    static final SimpleSymbol SYM_NOTIFY_UUID;
    static final SimpleSymbol SYM_SERVICE_UUID;
    static final SimpleSymbol SYM_NULL_VALUE;
    static final SimpleSymbol SYM_GET_MESSAGE;
    static final SimpleSymbol SYM_SCREEN1;
    public Boolean debugForm;
    /**
     * Component fields stay null through run(). $define fills them by reflection with SlotSet,
     * using the component's symbol as the field name, and reads them back with SlotGet for
     * callInitialize. A field renamed without renaming its symbol breaks creation. Handler code
     * reaches components through the runtime by symbol, not through these fields.
     */
    public BluetoothLE BluetoothLE1;
    public JavaReflector JavaReflector1;
    /**
     * The four queues are built by consing onto the front, so each holds entries newest first.
     * $define reverses componentsToCreate, globalVarsToCreate and formDoAfterCreation to restore
     * the order in which run() added them, and walks eventsToRegister as it stands.
     */
    public LList componentsToCreate;
    public LList eventsToRegister;
    public LList formDoAfterCreation;
    /**
     * Maps component symbols to component objects and full event names such as 扫描$Click to handler
     * procedures. dispatchEvent reads both kinds of entry, and $define binds Screen1 itself here
     * before any child is created.
     */
    public Environment formEnvironment;
    public Symbol formNameSymbol;
    /**
     * Filled by $define from globalVarsToCreate, including *the-null-value*. dispatchEvent also
     * looks here for handlers of events that arrive without a component name.
     */
    public Environment globalVarEnvironment;
    public LList globalVarsToCreate;
    public LocationSensor 位置传感器1;
    public Notifier 信息对话框1;
    public ListView 列表显示框1;
    public CheckBox 十六;
    public Button 发送;
    public VerticalArrangement 发送布局;
    public Button 定时发送;
    public Button 扫描;
    public HorizontalArrangement 水平布局1;
    public HorizontalArrangement 水平布局5;
    public HorizontalArrangement 水平布局8;
    public VerticalScrollArrangement 消息;
    public TextBox 要发的消息;
    public Clock 计时器1;
    public Button 连接;
    public TextBox 间隔时间;
    /**
     * Procedure wrappers around the form's own hooks and event handlers. The constructor binds
     * each one to a selector in the shared frame, and the last constructor argument gives its
     * arity.
     */
    public final ModuleMethod $signature;
    public final ModuleMethod androidLogFormProc;
    public final ModuleMethod addToFormEnvironmentProc;
    public final ModuleMethod lookupInFormEnvironmentProc;
    public final ModuleMethod isBoundInFormEnvironmentProc;
    public final ModuleMethod addToGlobalVarEnvironmentProc;
    public final ModuleMethod lookupInGlobalVarEnvironmentProc;
    public final ModuleMethod addToEventsProc;
    public final ModuleMethod addToComponentsProc;
    public final ModuleMethod addToGlobalVarsProc;
    public final ModuleMethod addToFormDoAfterCreationProc;
    public final ModuleMethod sendErrorProc;
    public final ModuleMethod processExceptionProc;
    public final ModuleMethod dispatchEventProc;
    public final ModuleMethod lookupHandlerProc;
    public final ModuleMethod $define;
    /**
     * Each handler procedure carries its full event name as its procedure name, and run() binds it
     * into formEnvironment under the same symbol, which is the name lookupHandler builds.
     */
    public final ModuleMethod 扫描$Click;
    public final ModuleMethod 连接$Click;
    public final ModuleMethod 列表显示框1$AfterPicking;
    public final ModuleMethod 发送$Click;
    public final ModuleMethod 定时发送$Click;
    public final ModuleMethod BluetoothLE1$DeviceFound;
    public final ModuleMethod BluetoothLE1$Connected;
    public final ModuleMethod BluetoothLE1$Disconnected;
    public final ModuleMethod BluetoothLE1$StringsWritten;
    public final ModuleMethod BluetoothLE1$StringsReceived;
    public final ModuleMethod 计时器1$Timer;
    public final ModuleMethod 信息对话框1$AfterTextInput;

    static {
        // The static procedures start as null here; only the constructor gives them values.
        nullValueProc = null;
        createLabelProcAlt = null;
        sendDataThunk = null;
        charToAsciiProcAlt = null;
        sendDataProcAlt = null;
        globalTimerTextThunk = null;
        charToAsciiProc = null;
        createLabelProc = null;
        createLabelThunk = null;
        charToAsciiThunk = null;
        sendDataProc = null;
        formAfterCreationThunk = null;
        horizontalLayout1Init = null;
        horizontalLayout1Thunk = null;
        scanButtonInit = null;
        scanButtonThunk = null;
        connectButtonInit = null;
        connectButtonThunk = null;
        listViewInit = null;
        listViewThunk = null;
        messageArrangementInit = null;
        messageArrangementThunk = null;
        sendLayoutInit = null;
        sendLayoutThunk = null;
        horizontalLayout5Init = null;
        horizontalLayout5Thunk = null;
        messageInputInit = null;
        messageInputThunk = null;
        sendButtonInit = null;
        sendButtonThunk = null;
        horizontalLayout8Init = null;
        horizontalLayout8Thunk = null;
        hexCheckBoxInit = null;
        hexCheckBoxThunk = null;
        intervalBoxInit = null;
        intervalBoxThunk = null;
        timerSendButtonInit = null;
        timerSendButtonThunk = null;
        bluetoothInit = null;
        bluetoothThunk = null;
        clockInit = null;
        clockThunk = null;
        locationInit = null;
        locationThunk = null;
        deviceSendProc = null;
        deviceReceiveProc = null;
        serviceUuidThunk = null;
        notifyUuidThunk = null;
        writeUuidThunk = null;
        // Any Throwable raised while building the constants is passed to rethrow, which throws it
        // unchanged, so class initialisation fails with the original error instead of a wrapped
        // one.
        try {
            SYM_ANY = (SimpleSymbol) new SimpleSymbol("any").readResolve();
            SYM_PROC = (SimpleSymbol) new SimpleSymbol("proc").readResolve();
            SYM_LOOKUP_HANDLER = (SimpleSymbol) new SimpleSymbol("lookup-handler").readResolve();
            SYM_DISPATCH_EVENT = (SimpleSymbol) new SimpleSymbol("dispatchEvent").readResolve();
            SYM_PROCESS_EXCEPTION = (SimpleSymbol) new SimpleSymbol("process-exception").readResolve();
            SYM_SEND_ERROR = (SimpleSymbol) new SimpleSymbol("send-error").readResolve();
            SYM_ADD_TO_FORM_DO_AFTER_CREATION = (SimpleSymbol) new SimpleSymbol("add-to-form-do-after-creation").readResolve();
            SYM_ADD_TO_GLOBAL_VARS = (SimpleSymbol) new SimpleSymbol("add-to-global-vars").readResolve();
            SYM_ADD_TO_COMPONENTS = (SimpleSymbol) new SimpleSymbol("add-to-components").readResolve();
            SYM_ADD_TO_EVENTS = (SimpleSymbol) new SimpleSymbol("add-to-events").readResolve();
            SYM_LOOKUP_IN_GLOBAL_VAR_ENV = (SimpleSymbol) new SimpleSymbol("lookup-in-global-var-environment").readResolve();
            SYM_ADD_TO_GLOBAL_VAR_ENV = (SimpleSymbol) new SimpleSymbol("add-to-global-var-environment").readResolve();
            SYM_IS_BOUND_IN_FORM_ENV = (SimpleSymbol) new SimpleSymbol("is-bound-in-form-environment").readResolve();
            SYM_LOOKUP_IN_FORM_ENV = (SimpleSymbol) new SimpleSymbol("lookup-in-form-environment").readResolve();
            SYM_ADD_TO_FORM_ENV = (SimpleSymbol) new SimpleSymbol("add-to-form-environment").readResolve();
            SYM_ANDROID_LOG_FORM = (SimpleSymbol) new SimpleSymbol("android-log-form").readResolve();
            SYM_AFTER_TEXT_INPUT = (SimpleSymbol) new SimpleSymbol("AfterTextInput").readResolve();
            SYM_AFTER_TEXT_INPUT_EVENT = (SimpleSymbol) new SimpleSymbol("信息对话框1$AfterTextInput").readResolve();
            SYM_NUMBER_TYPE = (SimpleSymbol) new SimpleSymbol("number").readResolve();
            // The one-entry list types floor's single numeric argument; the two-entry list that
            // follows types both operands of the multiplication in AfterTextInput.
            LOC_NUMBER_946427 = PairWithPosition.make(SYM_NUMBER_TYPE, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 946427);
            LOC_NUMBER_CALL_946403 = PairWithPosition.make(SYM_NUMBER_TYPE, PairWithPosition.make(SYM_NUMBER_TYPE, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 946411), "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 946403);
            INT_1000 = IntNum.make(1000);
            SYM_TIMER_INTERVAL = (SimpleSymbol) new SimpleSymbol("TimerInterval").readResolve();
            SYM_RESPONSE_VAR = (SimpleSymbol) new SimpleSymbol("$response").readResolve();
            CLASS_NOTIFIER_ALT = new FString("com.google.appinventor.components.runtime.Notifier");
            CLASS_NOTIFIER = new FString("com.google.appinventor.components.runtime.Notifier");
            CLASS_LOCATION_SENSOR = new FString("com.google.appinventor.components.runtime.LocationSensor");
            INT_10000 = IntNum.make(10000);
            SYM_TIME_INTERVAL = (SimpleSymbol) new SimpleSymbol("TimeInterval").readResolve();
            SYM_LOCATION_SENSOR1 = (SimpleSymbol) new SimpleSymbol("位置传感器1").readResolve();
            CLASS_LOCATION_SENSOR_ALT = new FString("com.google.appinventor.components.runtime.LocationSensor");
            SYM_TIMER = (SimpleSymbol) new SimpleSymbol("Timer").readResolve();
            SYM_CLOCK_TIMER_EVENT = (SimpleSymbol) new SimpleSymbol("计时器1$Timer").readResolve();
            CLASS_CLOCK = new FString("com.google.appinventor.components.runtime.Clock");
            SYM_TIMER_ALWAYS_FIRES = (SimpleSymbol) new SimpleSymbol("TimerAlwaysFires").readResolve();
            CLASS_CLOCK_ALT = new FString("com.google.appinventor.components.runtime.Clock");
            CLASS_JAVA_REFLECTOR = new FString("com.google.appinventor.components.runtime.JavaReflector");
            CLASS_JAVA_REFLECTOR_ALT = new FString("com.google.appinventor.components.runtime.JavaReflector");
            SYM_STRINGS_RECEIVED = (SimpleSymbol) new SimpleSymbol("StringsReceived").readResolve();
            SYM_BLE_STRINGS_RECEIVED_EVENT = (SimpleSymbol) new SimpleSymbol("BluetoothLE1$StringsReceived").readResolve();
            INT_MINUS_16777216 = IntNum.make(-16777216);
            SYM_TEXT_TYPE = (SimpleSymbol) new SimpleSymbol("text").readResolve();
            LOC_JOIN_TEXT_823452 = PairWithPosition.make(SYM_TEXT_TYPE, PairWithPosition.make(SYM_TEXT_TYPE, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 823458), "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 823452);
            SYM_STRINGS_WRITTEN = (SimpleSymbol) new SimpleSymbol("StringsWritten").readResolve();
            SYM_BLE_STRINGS_WRITTEN_EVENT = (SimpleSymbol) new SimpleSymbol("BluetoothLE1$StringsWritten").readResolve();
            SYM_STRING_VALUES_VAR = (SimpleSymbol) new SimpleSymbol("$stringValues").readResolve();
            INT_MINUS_16776961 = IntNum.make(-16776961);
            LOC_JOIN_TEXT_815260 = PairWithPosition.make(SYM_TEXT_TYPE, PairWithPosition.make(SYM_TEXT_TYPE, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 815266), "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 815260);
            SYM_LIST_ITEM_VAR = (SimpleSymbol) new SimpleSymbol("$列表项").readResolve();
            SYM_DISCONNECTED = (SimpleSymbol) new SimpleSymbol("Disconnected").readResolve();
            SYM_BLE_DISCONNECTED_EVENT = (SimpleSymbol) new SimpleSymbol("BluetoothLE1$Disconnected").readResolve();
            LOC_TEXT_807345 = PairWithPosition.make(SYM_TEXT_TYPE, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 807345);
            INT_MINUS_65536 = IntNum.make(-65536);
            SYM_CONNECTED = (SimpleSymbol) new SimpleSymbol("Connected").readResolve();
            SYM_BLE_CONNECTED_EVENT = (SimpleSymbol) new SimpleSymbol("BluetoothLE1$Connected").readResolve();
            SYM_BOOLEAN_TYPE = (SimpleSymbol) new SimpleSymbol("boolean").readResolve();
            LOC_CONNECTED_ARGS_799596 = PairWithPosition.make(SYM_TEXT_TYPE, PairWithPosition.make(SYM_TEXT_TYPE, PairWithPosition.make(SYM_BOOLEAN_TYPE, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 799607), "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 799602), "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 799596);
            SYM_REGISTER_FOR_STRINGS = (SimpleSymbol) new SimpleSymbol("RegisterForStrings").readResolve();
            LOC_TEXT_799458 = PairWithPosition.make(SYM_TEXT_TYPE, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 799458);
            INT_MINUS_65536_2 = IntNum.make(-65536);
            LOC_JOIN_TEXT_799339 = PairWithPosition.make(SYM_TEXT_TYPE, PairWithPosition.make(SYM_TEXT_TYPE, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 799345), "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 799339);
            SYM_CONNECTED_DEVICE_NAME = (SimpleSymbol) new SimpleSymbol("ConnectedDeviceName").readResolve();
            SYM_DISMISS_PROGRESS_DIALOG = (SimpleSymbol) new SimpleSymbol("DismissProgressDialog").readResolve();
            SYM_DEVICE_FOUND = (SimpleSymbol) new SimpleSymbol("DeviceFound").readResolve();
            SYM_BLE_DEVICE_FOUND_EVENT = (SimpleSymbol) new SimpleSymbol("BluetoothLE1$DeviceFound").readResolve();
            SYM_DEVICE_LIST = (SimpleSymbol) new SimpleSymbol("DeviceList").readResolve();
            SYM_ELEMENTS_FROM_STRING = (SimpleSymbol) new SimpleSymbol("ElementsFromString").readResolve();
            CLASS_BLUETOOTH_LE = new FString("com.google.appinventor.components.runtime.BluetoothLE");
            SYM_AUTO_RECONNECT = (SimpleSymbol) new SimpleSymbol("AutoReconnect").readResolve();
            CLASS_BLUETOOTH_LE_ALT = new FString("com.google.appinventor.components.runtime.BluetoothLE");
            SYM_TIMER_SEND_CLICK_EVENT = (SimpleSymbol) new SimpleSymbol("定时发送$Click").readResolve();
            SYM_TIMER_ENABLED = (SimpleSymbol) new SimpleSymbol("TimerEnabled").readResolve();
            SYM_CLOCK1 = (SimpleSymbol) new SimpleSymbol("计时器1").readResolve();
            LOC_SHOW_DIALOG_ARGS_754246 = PairWithPosition.make(SYM_TEXT_TYPE, PairWithPosition.make(SYM_TEXT_TYPE, PairWithPosition.make(SYM_BOOLEAN_TYPE, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 754257), "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 754252), "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 754246);
            SYM_SHOW_TEXT_DIALOG = (SimpleSymbol) new SimpleSymbol("ShowTextDialog").readResolve();
            LOC_TEXT_754076 = PairWithPosition.make(SYM_TEXT_TYPE, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 754076);
            SYM_SHOW_ALERT = (SimpleSymbol) new SimpleSymbol("ShowAlert").readResolve();
            LOC_TEXT_753909 = PairWithPosition.make(SYM_TEXT_TYPE, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 753909);
            LOC_TEXT_ARGS_753791 = PairWithPosition.make(SYM_TEXT_TYPE, PairWithPosition.make(SYM_TEXT_TYPE, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 753797), "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 753791);
            CLASS_BUTTON = new FString("com.google.appinventor.components.runtime.Button");
            SYM_TIMER_SEND_BUTTON = (SimpleSymbol) new SimpleSymbol("定时发送").readResolve();
            CLASS_BUTTON_ALT = new FString("com.google.appinventor.components.runtime.Button");
            CLASS_TEXTBOX = new FString("com.google.appinventor.components.runtime.TextBox");
            SYM_NUMBERS_ONLY = (SimpleSymbol) new SimpleSymbol("NumbersOnly").readResolve();
            // The high word of the two-word array stays 0, so IntNum.make yields the positive
            // value 4293914607 (0xFFEFEFEF). A plain IntNum.make(-1052689) would give the negative
            // int whose bit pattern is the same low word.
            int[] inputBgWords = new int[2];
            inputBgWords[0] = -1052689;
            INT_INPUT_BG = IntNum.make(inputBgWords);
            SYM_INTERVAL_TIME = (SimpleSymbol) new SimpleSymbol("间隔时间").readResolve();
            CLASS_TEXTBOX_ALT = new FString("com.google.appinventor.components.runtime.TextBox");
            CLASS_CHECKBOX = new FString("com.google.appinventor.components.runtime.CheckBox");
            CLASS_CHECKBOX_ALT = new FString("com.google.appinventor.components.runtime.CheckBox");
            CLASS_HORIZONTAL_ARRANGEMENT = new FString("com.google.appinventor.components.runtime.HorizontalArrangement");
            INT_WHITE = IntNum.make(16777215);
            SYM_HORIZONTAL_LAYOUT8 = (SimpleSymbol) new SimpleSymbol("水平布局8").readResolve();
            CLASS_HORIZONTAL_ARRANGEMENT_ALT = new FString("com.google.appinventor.components.runtime.HorizontalArrangement");
            SYM_SEND_CLICK_EVENT = (SimpleSymbol) new SimpleSymbol("发送$Click").readResolve();
            CLASS_BUTTON_ALT2 = new FString("com.google.appinventor.components.runtime.Button");
            SYM_SEND_BUTTON = (SimpleSymbol) new SimpleSymbol("发送").readResolve();
            CLASS_BUTTON_ALT3 = new FString("com.google.appinventor.components.runtime.Button");
            CLASS_TEXTBOX_ALT2 = new FString("com.google.appinventor.components.runtime.TextBox");
            SYM_HINT = (SimpleSymbol) new SimpleSymbol("Hint").readResolve();
            int[] inputBgWords2 = new int[2];
            inputBgWords2[0] = -1052689;
            INT_INPUT_BG_2 = IntNum.make(inputBgWords2);
            SYM_MESSAGE_INPUT = (SimpleSymbol) new SimpleSymbol("要发的消息").readResolve();
            CLASS_TEXTBOX_ALT3 = new FString("com.google.appinventor.components.runtime.TextBox");
            CLASS_HORIZONTAL_ARRANGEMENT_ALT2 = new FString("com.google.appinventor.components.runtime.HorizontalArrangement");
            INT_WHITE_2 = IntNum.make(16777215);
            SYM_HORIZONTAL_LAYOUT5 = (SimpleSymbol) new SimpleSymbol("水平布局5").readResolve();
            CLASS_HORIZONTAL_ARRANGEMENT_ALT3 = new FString("com.google.appinventor.components.runtime.HorizontalArrangement");
            CLASS_VERTICAL_ARRANGEMENT = new FString("com.google.appinventor.components.runtime.VerticalArrangement");
            INT_WHITE_3 = IntNum.make(16777215);
            SYM_SEND_LAYOUT = (SimpleSymbol) new SimpleSymbol("发送布局").readResolve();
            CLASS_VERTICAL_ARRANGEMENT_ALT = new FString("com.google.appinventor.components.runtime.VerticalArrangement");
            CLASS_VERTICAL_SCROLL_ARRANGEMENT = new FString("com.google.appinventor.components.runtime.VerticalScrollArrangement");
            SYM_WIDTH = (SimpleSymbol) new SimpleSymbol("Width").readResolve();
            INT_MINUS_2 = IntNum.make(-2);
            SYM_HEIGHT = (SimpleSymbol) new SimpleSymbol("Height").readResolve();
            INT_WHITE_4 = IntNum.make(16777215);
            CLASS_VERTICAL_SCROLL_ARRANGEMENT_ALT = new FString("com.google.appinventor.components.runtime.VerticalScrollArrangement");
            SYM_AFTER_PICKING = (SimpleSymbol) new SimpleSymbol("AfterPicking").readResolve();
            SYM_LIST_PICK_EVENT = (SimpleSymbol) new SimpleSymbol("列表显示框1$AfterPicking").readResolve();
            CLASS_LISTVIEW = new FString("com.google.appinventor.components.runtime.ListView");
            SYM_TEXT_SIZE = (SimpleSymbol) new SimpleSymbol("TextSize").readResolve();
            CLASS_LISTVIEW_ALT = new FString("com.google.appinventor.components.runtime.ListView");
            SYM_CONNECT_CLICK_EVENT = (SimpleSymbol) new SimpleSymbol("连接$Click").readResolve();
            SYM_DISCONNECT = (SimpleSymbol) new SimpleSymbol("Disconnect").readResolve();
            LOC_TEXT_ARGS_254673 = PairWithPosition.make(SYM_TEXT_TYPE, PairWithPosition.make(SYM_TEXT_TYPE, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 254679), "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 254673);
            SYM_UNREGISTER_FOR_VALUES = (SimpleSymbol) new SimpleSymbol("UnregisterForValues").readResolve();
            LOC_TEXT_ARGS_254522 = PairWithPosition.make(SYM_TEXT_TYPE, PairWithPosition.make(SYM_TEXT_TYPE, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 254528), "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 254522);
            SYM_SHOW_PROGRESS_DIALOG = (SimpleSymbol) new SimpleSymbol("ShowProgressDialog").readResolve();
            SYM_INFO_DIALOG1 = (SimpleSymbol) new SimpleSymbol("信息对话框1").readResolve();
            LOC_TEXT_254381 = PairWithPosition.make(SYM_TEXT_TYPE, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 254381);
            // Types for the segment call in 连接$Click: the selected text, then the numeric start 1
            // and length 17.
            LOC_SELECTION_ARGS_254347 = PairWithPosition.make(SYM_TEXT_TYPE, PairWithPosition.make(SYM_NUMBER_TYPE, PairWithPosition.make(SYM_NUMBER_TYPE, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 254360), "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 254353), "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 254347);
            INT_17 = IntNum.make(17);
            SYM_SELECTION = (SimpleSymbol) new SimpleSymbol("Selection").readResolve();
            SYM_CONNECT_WITH_ADDRESS = (SimpleSymbol) new SimpleSymbol("ConnectWithAddress").readResolve();
            LOC_TEXT_ARGS_254065 = PairWithPosition.make(SYM_TEXT_TYPE, PairWithPosition.make(SYM_TEXT_TYPE, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 254071), "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 254065);
            CLASS_BUTTON_ALT4 = new FString("com.google.appinventor.components.runtime.Button");
            SYM_ENABLED = (SimpleSymbol) new SimpleSymbol("Enabled").readResolve();
            SYM_CONNECT_BUTTON = (SimpleSymbol) new SimpleSymbol("连接").readResolve();
            CLASS_BUTTON_ALT5 = new FString("com.google.appinventor.components.runtime.Button");
            SYM_CLICK = (SimpleSymbol) new SimpleSymbol("Click").readResolve();
            SYM_SCAN_CLICK_EVENT = (SimpleSymbol) new SimpleSymbol("扫描$Click").readResolve();
            SYM_STOP_SCANNING = (SimpleSymbol) new SimpleSymbol("StopScanning").readResolve();
            SYM_VISIBLE = (SimpleSymbol) new SimpleSymbol("Visible").readResolve();
            SYM_LIST_VIEW1 = (SimpleSymbol) new SimpleSymbol("列表显示框1").readResolve();
            SYM_START_SCANNING = (SimpleSymbol) new SimpleSymbol("StartScanning").readResolve();
            LOC_TEXT_ARGS_200817 = PairWithPosition.make(SYM_TEXT_TYPE, PairWithPosition.make(SYM_TEXT_TYPE, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 200823), "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 200817);
            CLASS_BUTTON_ALT6 = new FString("com.google.appinventor.components.runtime.Button");
            INT_14 = IntNum.make(14);
            SYM_FONT_SIZE = (SimpleSymbol) new SimpleSymbol("FontSize").readResolve();
            SYM_SCAN_BUTTON = (SimpleSymbol) new SimpleSymbol("扫描").readResolve();
            CLASS_BUTTON_ALT7 = new FString("com.google.appinventor.components.runtime.Button");
            CLASS_HORIZONTAL_ARRANGEMENT_ALT4 = new FString("com.google.appinventor.components.runtime.HorizontalArrangement");
            INT_WHITE_5 = IntNum.make(16777215);
            SYM_BACKGROUND_COLOR = (SimpleSymbol) new SimpleSymbol("BackgroundColor").readResolve();
            INT_2 = IntNum.make(2);
            SYM_ALIGN_VERTICAL = (SimpleSymbol) new SimpleSymbol("AlignVertical").readResolve();
            SYM_HORIZONTAL_LAYOUT1 = (SimpleSymbol) new SimpleSymbol("水平布局1").readResolve();
            CLASS_HORIZONTAL_ARRANGEMENT_ALT5 = new FString("com.google.appinventor.components.runtime.HorizontalArrangement");
            SYM_TITLE_VISIBLE = (SimpleSymbol) new SimpleSymbol("TitleVisible").readResolve();
            // As with the input background, the zero high word makes this the positive value
            // 4278190080 (0xFF000000), not the negative int -16777216 that INT_MINUS_16777216
            // holds.
            int[] blackWords = new int[2];
            blackWords[0] = -16777216;
            INT_BLACK_ARGB = IntNum.make(blackWords);
            SYM_TITLE_BACKGROUND_COLOR = (SimpleSymbol) new SimpleSymbol("TitleBackgroundColor").readResolve();
            SYM_TITLE = (SimpleSymbol) new SimpleSymbol("Title").readResolve();
            SYM_SHOW_STATUS_BAR = (SimpleSymbol) new SimpleSymbol("ShowStatusBar").readResolve();
            SYM_PACKAGE_NAME = (SimpleSymbol) new SimpleSymbol("PackageName").readResolve();
            SYM_APP_NAME = (SimpleSymbol) new SimpleSymbol("AppName").readResolve();
            INT_3 = IntNum.make(3);
            SYM_ALIGN_HORIZONTAL = (SimpleSymbol) new SimpleSymbol("AlignHorizontal").readResolve();
            SYM_ACTION_BAR = (SimpleSymbol) new SimpleSymbol("ActionBar").readResolve();
            // The two-word form gives the positive value 4278190335 (0xFF0000FF), which is the
            // form's AccentColor.
            int[] blueWords = new int[2];
            blueWords[0] = -16776961;
            INT_BLUE_ARGB = IntNum.make(blueWords);
            SYM_ACCENT_COLOR = (SimpleSymbol) new SimpleSymbol("AccentColor").readResolve();
            SYM_GLOBAL_TIMER_TEXT = (SimpleSymbol) new SimpleSymbol("g$定时发送文本").readResolve();
            // Types for WriteStringsWithResponse: service UUID text, characteristic UUID text, a
            // boolean flag, and the payload typed as any.
            LOC_BOOLEAN_ARGS_54031_B = PairWithPosition.make(SYM_TEXT_TYPE, PairWithPosition.make(SYM_TEXT_TYPE, PairWithPosition.make(SYM_BOOLEAN_TYPE, PairWithPosition.make(SYM_ANY, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 54050), "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 54042), "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 54037), "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 54031);
            LOC_TEXT_53802_A = PairWithPosition.make(SYM_TEXT_TYPE, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 53802);
            LOC_JOIN_TEXT_53700_A = PairWithPosition.make(SYM_TEXT_TYPE, PairWithPosition.make(SYM_TEXT_TYPE, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 53706), "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 53700);
            LOC_TEXT_53668_A = PairWithPosition.make(SYM_TEXT_TYPE, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 53668);
            // Types for the one-character segment call inside the hex loop: the data text, the
            // numeric position, and the length 1.
            LOC_SEGMENT_ARGS_53633_A = PairWithPosition.make(SYM_TEXT_TYPE, PairWithPosition.make(SYM_NUMBER_TYPE, PairWithPosition.make(SYM_NUMBER_TYPE, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 53646), "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 53639), "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 53633);
            LOC_BOOLEAN_ARGS_54031_A = PairWithPosition.make(SYM_TEXT_TYPE, PairWithPosition.make(SYM_TEXT_TYPE, PairWithPosition.make(SYM_BOOLEAN_TYPE, PairWithPosition.make(SYM_ANY, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 54050), "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 54042), "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 54037), "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 54031);
            SYM_WRITE_STRINGS_WITH_RESPONSE = (SimpleSymbol) new SimpleSymbol("WriteStringsWithResponse").readResolve();
            SYM_BLUETOOTH_LE1 = (SimpleSymbol) new SimpleSymbol("BluetoothLE1").readResolve();
            LOC_TEXT_53802_B = PairWithPosition.make(SYM_TEXT_TYPE, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 53802);
            LOC_JOIN_TEXT_53700_B = PairWithPosition.make(SYM_TEXT_TYPE, PairWithPosition.make(SYM_TEXT_TYPE, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 53706), "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 53700);
            LOC_TEXT_53668_B = PairWithPosition.make(SYM_TEXT_TYPE, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 53668);
            LOC_SEGMENT_ARGS_53633_B = PairWithPosition.make(SYM_TEXT_TYPE, PairWithPosition.make(SYM_NUMBER_TYPE, PairWithPosition.make(SYM_NUMBER_TYPE, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 53646), "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 53639), "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 53633);
            INT_1 = IntNum.make(1);
            // Symbols named after local variables. They appear only in the runtime error message
            // that the instanceof Package guards raise, via getDisplayRepresentation.
            SYM_POS_VAR = (SimpleSymbol) new SimpleSymbol("$位置").readResolve();
            SYM_DATA_VAR = (SimpleSymbol) new SimpleSymbol("$数据").readResolve();
            SYM_STRING_VAR = (SimpleSymbol) new SimpleSymbol("$字符串").readResolve();
            SYM_CHECKED = (SimpleSymbol) new SimpleSymbol("Checked").readResolve();
            SYM_HEX = (SimpleSymbol) new SimpleSymbol("十六").readResolve();
            SYM_SEND_DATA_PROC = (SimpleSymbol) new SimpleSymbol("p$发送数据").readResolve();
            SYM_SCROLL_BOTTOM = (SimpleSymbol) new SimpleSymbol("ScrollBottom").readResolve();
            SYM_COLOR_VAR = (SimpleSymbol) new SimpleSymbol("$颜色").readResolve();
            SYM_TEXT_COLOR = (SimpleSymbol) new SimpleSymbol("TextColor").readResolve();
            SYM_TEXT_VAR = (SimpleSymbol) new SimpleSymbol("$文本").readResolve();
            SYM_TEXT = (SimpleSymbol) new SimpleSymbol("Text").readResolve();
            SYM_LABEL_CLASS = (SimpleSymbol) new SimpleSymbol("com.google.appinventor.components.runtime.Label").readResolve();
            SYM_LABEL_VAR = (SimpleSymbol) new SimpleSymbol("$标签").readResolve();
            SYM_CREATE_LABEL = (SimpleSymbol) new SimpleSymbol("CreateLabel").readResolve();
            SYM_MESSAGE = (SimpleSymbol) new SimpleSymbol("消息").readResolve();
            SYM_OUTPUT_PROC = (SimpleSymbol) new SimpleSymbol("p$输出").readResolve();
            LOC_ANY_45250_A = PairWithPosition.make(SYM_ANY, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 45250);
            LOC_ANY_45241_A = PairWithPosition.make(SYM_ANY, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 45241);
            LOC_ANY_45250_B = PairWithPosition.make(SYM_ANY, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 45250);
            LOC_ANY_45241_B = PairWithPosition.make(SYM_ANY, LList.Empty, "/welnelio/1585123862731_0.49248332316923815-0/youngandroidproject/../src/welnelio/ai_QFC0F85BBAC15CF418DAD2D6B3AC51026/bleDemo/Screen1.yail", 45241);
            SYM_CHAR_VAR = (SimpleSymbol) new SimpleSymbol("$字符").readResolve();
            SYM_BUILD_CHAR = (SimpleSymbol) new SimpleSymbol("BuildChar").readResolve();
            SYM_GET_HASH_CODE = (SimpleSymbol) new SimpleSymbol("GetHashCode").readResolve();
            SYM_JAVA_REFLECTOR1 = (SimpleSymbol) new SimpleSymbol("JavaReflector1").readResolve();
            SYM_TO_ASCII_PROC = (SimpleSymbol) new SimpleSymbol("p$转ascii").readResolve();
            // Names of the three UUID globals. run() binds each one directly in REPL mode or
            // queues a thunk otherwise. The handlers read them at call time, so a changed binding
            // takes effect on the next send or connect.
            SYM_WRITE_UUID = (SimpleSymbol) new SimpleSymbol("g$蓝牙write_UUID").readResolve();
            SYM_NOTIFY_UUID = (SimpleSymbol) new SimpleSymbol("g$蓝牙notify_UUID").readResolve();
            SYM_SERVICE_UUID = (SimpleSymbol) new SimpleSymbol("g$蓝牙服务UUID").readResolve();
            // $define adds this global to the queue after run() has finished, so it is created
            // last.
            SYM_NULL_VALUE = (SimpleSymbol) new SimpleSymbol("*the-null-value*").readResolve();
            SYM_GET_MESSAGE = (SimpleSymbol) new SimpleSymbol("getMessage").readResolve();
            SYM_SCREEN1 = (SimpleSymbol) new SimpleSymbol("Screen1").readResolve();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Registers the module and creates one frame whose $main points back here. Every ModuleMethod
     * below is built on that frame with a selector number, and calling the procedure dispatches on
     * that number inside the frame.
     */
    public Screen1() {
        ModuleInfo.register(this);
        Screen1$frame frame = new Screen1$frame();
        frame.$main = this;
        // The last argument packs arity as (max << 12) | min; 0 means no arguments.
        this.$signature = new ModuleMethod(frame, 3, "$signature", 0);
        // 4097 is 0x1001, so exactly one argument (min 1, max 1).
        this.androidLogFormProc = new ModuleMethod(frame, 4, SYM_ANDROID_LOG_FORM, 4097);
        // 8194 is 0x2002, exactly two arguments; 8193 on the next line is 0x2001, one or two,
        // matching the lookup overloads with and without a default.
        this.addToFormEnvironmentProc = new ModuleMethod(frame, 5, SYM_ADD_TO_FORM_ENV, 8194);
        this.lookupInFormEnvironmentProc = new ModuleMethod(frame, 6, SYM_LOOKUP_IN_FORM_ENV, 8193);
        this.isBoundInFormEnvironmentProc = new ModuleMethod(frame, 8, SYM_IS_BOUND_IN_FORM_ENV, 4097);
        this.addToGlobalVarEnvironmentProc = new ModuleMethod(frame, 9, SYM_ADD_TO_GLOBAL_VAR_ENV, 8194);
        this.lookupInGlobalVarEnvironmentProc = new ModuleMethod(frame, 10, SYM_LOOKUP_IN_GLOBAL_VAR_ENV, 8193);
        this.addToEventsProc = new ModuleMethod(frame, 12, SYM_ADD_TO_EVENTS, 8194);
        // 16388 is 0x4004, exactly four arguments, matching addToComponents' container, type, name
        // and thunk.
        this.addToComponentsProc = new ModuleMethod(frame, 13, SYM_ADD_TO_COMPONENTS, 16388);
        this.addToGlobalVarsProc = new ModuleMethod(frame, 14, SYM_ADD_TO_GLOBAL_VARS, 8194);
        this.addToFormDoAfterCreationProc = new ModuleMethod(frame, 15, SYM_ADD_TO_FORM_DO_AFTER_CREATION, 4097);
        this.sendErrorProc = new ModuleMethod(frame, 16, SYM_SEND_ERROR, 4097);
        this.processExceptionProc = new ModuleMethod(frame, 17, SYM_PROCESS_EXCEPTION, 4097);
        this.dispatchEventProc = new ModuleMethod(frame, 18, SYM_DISPATCH_EVENT, 16388);
        this.lookupHandlerProc = new ModuleMethod(frame, 19, SYM_LOOKUP_HANDLER, 8194);
        // Carries no name, only a source-location property, which the runtime can use to report
        // where the procedure came from.
        nullValueProc = new ModuleMethod(frame, 20, (Object) null, 0);
        nullValueProc.setProperty("source-location", "/welnelio/runtime5196568425365548884.scm:571");
        this.$define = new ModuleMethod(frame, 21, "$define", 0);
        serviceUuidThunk = new ModuleMethod(frame, 22, (Object) null, 0);
        notifyUuidThunk = new ModuleMethod(frame, 23, (Object) null, 0);
        writeUuidThunk = new ModuleMethod(frame, 24, (Object) null, 0);
        // One-argument procedure registered as the global p$转ascii in REPL mode; the hex loop in
        // buildHexString calls that global once per character.
        charToAsciiProc = new ModuleMethod(frame, 25, (Object) null, 4097);
        charToAsciiProcAlt = new ModuleMethod(frame, 26, (Object) null, 4097);
        charToAsciiThunk = new ModuleMethod(frame, 27, (Object) null, 0);
        // Two arguments, text and colour, matching createLabel; run() binds it as p$输出 in REPL
        // mode, and every handler that logs a line calls that global.
        createLabelProc = new ModuleMethod(frame, 28, (Object) null, 8194);
        createLabelProcAlt = new ModuleMethod(frame, 29, (Object) null, 8194);
        createLabelThunk = new ModuleMethod(frame, 30, (Object) null, 0);
        // One-argument procedure registered as p$发送数据 in REPL mode; the send button and the clock
        // both call that global with the text to transmit.
        sendDataProc = new ModuleMethod(frame, 31, (Object) null, 4097);
        sendDataProcAlt = new ModuleMethod(frame, 32, (Object) null, 4097);
        sendDataThunk = new ModuleMethod(frame, 33, (Object) null, 0);
        globalTimerTextThunk = new ModuleMethod(frame, 34, (Object) null, 0);
        formAfterCreationThunk = new ModuleMethod(frame, 35, (Object) null, 0);
        horizontalLayout1Init = new ModuleMethod(frame, 36, (Object) null, 0);
        horizontalLayout1Thunk = new ModuleMethod(frame, 37, (Object) null, 0);
        scanButtonInit = new ModuleMethod(frame, 38, (Object) null, 0);
        scanButtonThunk = new ModuleMethod(frame, 39, (Object) null, 0);
        this.扫描$Click = new ModuleMethod(frame, 40, SYM_SCAN_CLICK_EVENT, 0);
        connectButtonInit = new ModuleMethod(frame, 41, (Object) null, 0);
        connectButtonThunk = new ModuleMethod(frame, 42, (Object) null, 0);
        this.连接$Click = new ModuleMethod(frame, 43, SYM_CONNECT_CLICK_EVENT, 0);
        listViewInit = new ModuleMethod(frame, 44, (Object) null, 0);
        listViewThunk = new ModuleMethod(frame, 45, (Object) null, 0);
        this.列表显示框1$AfterPicking = new ModuleMethod(frame, 46, SYM_LIST_PICK_EVENT, 0);
        messageArrangementInit = new ModuleMethod(frame, 47, (Object) null, 0);
        messageArrangementThunk = new ModuleMethod(frame, 48, (Object) null, 0);
        sendLayoutInit = new ModuleMethod(frame, 49, (Object) null, 0);
        sendLayoutThunk = new ModuleMethod(frame, 50, (Object) null, 0);
        horizontalLayout5Init = new ModuleMethod(frame, 51, (Object) null, 0);
        horizontalLayout5Thunk = new ModuleMethod(frame, 52, (Object) null, 0);
        messageInputInit = new ModuleMethod(frame, 53, (Object) null, 0);
        messageInputThunk = new ModuleMethod(frame, 54, (Object) null, 0);
        sendButtonInit = new ModuleMethod(frame, 55, (Object) null, 0);
        sendButtonThunk = new ModuleMethod(frame, 56, (Object) null, 0);
        this.发送$Click = new ModuleMethod(frame, 57, SYM_SEND_CLICK_EVENT, 0);
        horizontalLayout8Init = new ModuleMethod(frame, 58, (Object) null, 0);
        horizontalLayout8Thunk = new ModuleMethod(frame, 59, (Object) null, 0);
        hexCheckBoxInit = new ModuleMethod(frame, 60, (Object) null, 0);
        hexCheckBoxThunk = new ModuleMethod(frame, 61, (Object) null, 0);
        intervalBoxInit = new ModuleMethod(frame, 62, (Object) null, 0);
        intervalBoxThunk = new ModuleMethod(frame, 63, (Object) null, 0);
        timerSendButtonInit = new ModuleMethod(frame, 64, (Object) null, 0);
        timerSendButtonThunk = new ModuleMethod(frame, 65, (Object) null, 0);
        this.定时发送$Click = new ModuleMethod(frame, 66, SYM_TIMER_SEND_CLICK_EVENT, 0);
        bluetoothInit = new ModuleMethod(frame, 67, (Object) null, 0);
        bluetoothThunk = new ModuleMethod(frame, 68, (Object) null, 0);
        this.BluetoothLE1$DeviceFound = new ModuleMethod(frame, 69, SYM_BLE_DEVICE_FOUND_EVENT, 0);
        this.BluetoothLE1$Connected = new ModuleMethod(frame, 70, SYM_BLE_CONNECTED_EVENT, 0);
        this.BluetoothLE1$Disconnected = new ModuleMethod(frame, 71, SYM_BLE_DISCONNECTED_EVENT, 0);
        // One-argument procedure that yailForEach in StringsWritten applies to each written
        // string.
        deviceSendProc = new ModuleMethod(frame, 72, SYM_PROC, 4097);
        // 12291 is 0x3003, exactly three arguments: service UUID, characteristic UUID and the list
        // of strings.
        this.BluetoothLE1$StringsWritten = new ModuleMethod(frame, 73, SYM_BLE_STRINGS_WRITTEN_EVENT, 12291);
        deviceReceiveProc = new ModuleMethod(frame, 74, SYM_PROC, 4097);
        this.BluetoothLE1$StringsReceived = new ModuleMethod(frame, 75, SYM_BLE_STRINGS_RECEIVED_EVENT, 12291);
        clockInit = new ModuleMethod(frame, 76, (Object) null, 0);
        clockThunk = new ModuleMethod(frame, 77, (Object) null, 0);
        this.计时器1$Timer = new ModuleMethod(frame, 78, SYM_CLOCK_TIMER_EVENT, 0);
        locationInit = new ModuleMethod(frame, 79, (Object) null, 0);
        locationThunk = new ModuleMethod(frame, 80, (Object) null, 0);
        // One argument, the text the user typed into the dialog.
        this.信息对话框1$AfterTextInput = new ModuleMethod(frame, 81, SYM_AFTER_TEXT_INPUT_EVENT, 4097);
    }

    /**
     * Records the whole screen definition. It resets the form state, then runs a fixed sequence of
     * blocks, each of which either applies a definition to the live form (REPL) or queues it for
     * $define. Globals come first, then form properties, then components in container-before-child
     * order, each followed by its handler binding and event registration.
     */
    public final void run(CallContext callContext) throws Throwable {
        // REPL-branch results are written to this consumer; when entered through run(), it has
        // been replaced by VoidConsumer, so those results are dropped.
        Consumer result = callContext.consumer;
        // Loads the runtime module. The cast is checked so that a non-Runnable result raises
        // WrongType naming the failed call instead of a bare ClassCastException.
        Object runtimeModule = require.find("com.google.youngandroid.runtime");
        Runnable runnable;
        try {
            runnable = (Runnable) runtimeModule;
        } catch (ClassCastException e) {
            throw new WrongType(e, "java.lang.Runnable.run()", 1, runtimeModule);
        }
        runnable.run();
        this.debugForm = Boolean.FALSE;
        // The form environment takes the name Screen1 and the global one Screen1-global-vars, both
        // derived from SYM_SCREEN1.
        this.formEnvironment = Environment.make(misc.symbol$To$String(SYM_SCREEN1));
        FString globalVarsName = strings.stringAppend(misc.symbol$To$String(SYM_SCREEN1), "-global-vars");
        this.globalVarEnvironment = Environment.make(globalVarsName == null ? null : globalVarsName.toString());
        // Cleared so that currentScreen is not this instance while the definition is only being
        // recorded; $define sets it afterwards.
        currentScreen = null;
        this.formNameSymbol = SYM_SCREEN1;
        // Starting every queue empty means a repeated run records each item once, not on top of an
        // earlier run's entries.
        this.eventsToRegister = LList.Empty;
        this.componentsToCreate = LList.Empty;
        this.globalVarsToCreate = LList.Empty;
        this.formDoAfterCreation = LList.Empty;
        Object runtimeModule2 = require.find("com.google.youngandroid.runtime");
        Runnable runnable2;
        try {
            runnable2 = (Runnable) runtimeModule2;
        } catch (ClassCastException e) {
            throw new WrongType(e, "java.lang.Runnable.run()", 1, runtimeModule2);
        }
        runnable2.run();
        // The runtime's REPL flag picks the branch: anything other than FALSE applies the
        // definition at once, while FALSE queues it. Every block below keeps this same split, so
        // both branches of a block must stay equivalent.
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            // In REPL mode the literal becomes the global's value directly. In queued mode
            // serviceUuidThunk is stored instead, and $define stores whatever that thunk returns.
            Values.writeValues(runtime.addGlobalVarToCurrentFormEnvironment(SYM_SERVICE_UUID, "6E400001-B5A3-F393-E0A9-E50E24DCCA9E"), result);
        } else {
            addToGlobalVars(SYM_SERVICE_UUID, serviceUuidThunk);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            Values.writeValues(runtime.addGlobalVarToCurrentFormEnvironment(SYM_NOTIFY_UUID, "6E400003-B5A3-F393-E0A9-E50E24DCCA9E"), result);
        } else {
            addToGlobalVars(SYM_NOTIFY_UUID, notifyUuidThunk);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            Values.writeValues(runtime.addGlobalVarToCurrentFormEnvironment(SYM_WRITE_UUID, "6E400002-B5A3-F393-E0A9-E50E24DCCA9E"), result);
        } else {
            addToGlobalVars(SYM_WRITE_UUID, writeUuidThunk);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            // In REPL mode the global is bound to the procedure object itself. In queued mode a
            // thunk is stored, and $define evaluates it after all components exist.
            Values.writeValues(runtime.addGlobalVarToCurrentFormEnvironment(SYM_TO_ASCII_PROC, charToAsciiProc), result);
        } else {
            addToGlobalVars(SYM_TO_ASCII_PROC, charToAsciiThunk);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            Values.writeValues(runtime.addGlobalVarToCurrentFormEnvironment(SYM_OUTPUT_PROC, createLabelProc), result);
        } else {
            addToGlobalVars(SYM_OUTPUT_PROC, createLabelThunk);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            Values.writeValues(runtime.addGlobalVarToCurrentFormEnvironment(SYM_SEND_DATA_PROC, sendDataProc), result);
        } else {
            addToGlobalVars(SYM_SEND_DATA_PROC, sendDataThunk);
        }
        // The timed-send text global. AfterTextInput overwrites it before enabling the clock, so
        // each tick sends the latest dialog response.
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            Values.writeValues(runtime.addGlobalVarToCurrentFormEnvironment(SYM_GLOBAL_TIMER_TEXT, ""), result);
        } else {
            addToGlobalVars(SYM_GLOBAL_TIMER_TEXT, globalTimerTextThunk);
        }
        // In REPL mode the nine form properties are set immediately. Otherwise a single Promise
        // over formAfterCreationThunk is queued, and $define forces it before creating any
        // component, so the screen's own settings come first.
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            runtime.setAndCoerceProperty$Ex(SYM_SCREEN1, SYM_ACCENT_COLOR, INT_BLUE_ARGB, SYM_NUMBER_TYPE);
            runtime.setAndCoerceProperty$Ex(SYM_SCREEN1, SYM_ACTION_BAR, Boolean.TRUE, SYM_BOOLEAN_TYPE);
            runtime.setAndCoerceProperty$Ex(SYM_SCREEN1, SYM_ALIGN_HORIZONTAL, INT_3, SYM_NUMBER_TYPE);
            runtime.setAndCoerceProperty$Ex(SYM_SCREEN1, SYM_APP_NAME, "Bluetooth LE", SYM_TEXT_TYPE);
            runtime.setAndCoerceProperty$Ex(SYM_SCREEN1, SYM_PACKAGE_NAME, "welnelio.", SYM_TEXT_TYPE);
            runtime.setAndCoerceProperty$Ex(SYM_SCREEN1, SYM_SHOW_STATUS_BAR, Boolean.FALSE, SYM_BOOLEAN_TYPE);
            runtime.setAndCoerceProperty$Ex(SYM_SCREEN1, SYM_TITLE, "Bluetooth LE", SYM_TEXT_TYPE);
            runtime.setAndCoerceProperty$Ex(SYM_SCREEN1, SYM_TITLE_BACKGROUND_COLOR, INT_BLACK_ARGB, SYM_NUMBER_TYPE);
            Values.writeValues(runtime.setAndCoerceProperty$Ex(SYM_SCREEN1, SYM_TITLE_VISIBLE, Boolean.TRUE, SYM_BOOLEAN_TYPE), result);
        } else {
            addToFormDoAfterCreation(new Promise(formAfterCreationThunk));
        }
        // Each component block nulls its field, then records container symbol, class name,
        // component symbol and init thunk. The container must be a component added earlier,
        // because $define looks containers up in the order they were added; here Screen1 holds
        // 水平布局1, which holds 扫描 and 连接.
        this.水平布局1 = null;
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            Values.writeValues(runtime.addComponentWithinRepl(SYM_SCREEN1, CLASS_HORIZONTAL_ARRANGEMENT_ALT5, SYM_HORIZONTAL_LAYOUT1, horizontalLayout1Init), result);
        } else {
            addToComponents(SYM_SCREEN1, CLASS_HORIZONTAL_ARRANGEMENT_ALT4, SYM_HORIZONTAL_LAYOUT1, horizontalLayout1Thunk);
        }
        this.扫描 = null;
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            Values.writeValues(runtime.addComponentWithinRepl(SYM_HORIZONTAL_LAYOUT1, CLASS_BUTTON_ALT7, SYM_SCAN_BUTTON, scanButtonInit), result);
        } else {
            addToComponents(SYM_HORIZONTAL_LAYOUT1, CLASS_BUTTON_ALT6, SYM_SCAN_BUTTON, scanButtonThunk);
        }
        // The handler is bound under its full event name so that lookupHandler can find it. The
        // registration that follows makes the dispatcher route the button's Click events to this
        // form.
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            runtime.addToCurrentFormEnvironment(SYM_SCAN_CLICK_EVENT, this.扫描$Click);
        } else {
            addToFormEnvironment(SYM_SCAN_CLICK_EVENT, this.扫描$Click);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            EventDispatcher.registerEventForDelegation((HandlesEventDispatching) runtime.$Stthis$Mnform$St, "扫描", "Click");
        } else {
            addToEvents(SYM_SCAN_BUTTON, SYM_CLICK);
        }
        this.连接 = null;
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            Values.writeValues(runtime.addComponentWithinRepl(SYM_HORIZONTAL_LAYOUT1, CLASS_BUTTON_ALT5, SYM_CONNECT_BUTTON, connectButtonInit), result);
        } else {
            addToComponents(SYM_HORIZONTAL_LAYOUT1, CLASS_BUTTON_ALT4, SYM_CONNECT_BUTTON, connectButtonThunk);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            runtime.addToCurrentFormEnvironment(SYM_CONNECT_CLICK_EVENT, this.连接$Click);
        } else {
            addToFormEnvironment(SYM_CONNECT_CLICK_EVENT, this.连接$Click);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            EventDispatcher.registerEventForDelegation((HandlesEventDispatching) runtime.$Stthis$Mnform$St, "连接", "Click");
        } else {
            addToEvents(SYM_CONNECT_BUTTON, SYM_CLICK);
        }
        this.列表显示框1 = null;
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            Values.writeValues(runtime.addComponentWithinRepl(SYM_SCREEN1, CLASS_LISTVIEW_ALT, SYM_LIST_VIEW1, listViewInit), result);
        } else {
            addToComponents(SYM_SCREEN1, CLASS_LISTVIEW, SYM_LIST_VIEW1, listViewThunk);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            runtime.addToCurrentFormEnvironment(SYM_LIST_PICK_EVENT, this.列表显示框1$AfterPicking);
        } else {
            addToFormEnvironment(SYM_LIST_PICK_EVENT, this.列表显示框1$AfterPicking);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            EventDispatcher.registerEventForDelegation((HandlesEventDispatching) runtime.$Stthis$Mnform$St, "列表显示框1", "AfterPicking");
        } else {
            addToEvents(SYM_LIST_VIEW1, SYM_AFTER_PICKING);
        }
        // 消息 is the scrolling area that createLabel adds log labels to; it is created hidden and
        // shown by the Connected handler.
        this.消息 = null;
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            Values.writeValues(runtime.addComponentWithinRepl(SYM_SCREEN1, CLASS_VERTICAL_SCROLL_ARRANGEMENT_ALT, SYM_MESSAGE, messageArrangementInit), result);
        } else {
            addToComponents(SYM_SCREEN1, CLASS_VERTICAL_SCROLL_ARRANGEMENT, SYM_MESSAGE, messageArrangementThunk);
        }
        // 发送布局 holds two rows: 水平布局5 with the input and send button, and 水平布局8 with the hex
        // checkbox, interval box and timed-send button. Hiding it hides all of them.
        this.发送布局 = null;
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            Values.writeValues(runtime.addComponentWithinRepl(SYM_SCREEN1, CLASS_VERTICAL_ARRANGEMENT_ALT, SYM_SEND_LAYOUT, sendLayoutInit), result);
        } else {
            addToComponents(SYM_SCREEN1, CLASS_VERTICAL_ARRANGEMENT, SYM_SEND_LAYOUT, sendLayoutThunk);
        }
        this.水平布局5 = null;
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            Values.writeValues(runtime.addComponentWithinRepl(SYM_SEND_LAYOUT, CLASS_HORIZONTAL_ARRANGEMENT_ALT3, SYM_HORIZONTAL_LAYOUT5, horizontalLayout5Init), result);
        } else {
            addToComponents(SYM_SEND_LAYOUT, CLASS_HORIZONTAL_ARRANGEMENT_ALT2, SYM_HORIZONTAL_LAYOUT5, horizontalLayout5Thunk);
        }
        this.要发的消息 = null;
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            Values.writeValues(runtime.addComponentWithinRepl(SYM_HORIZONTAL_LAYOUT5, CLASS_TEXTBOX_ALT3, SYM_MESSAGE_INPUT, messageInputInit), result);
        } else {
            addToComponents(SYM_HORIZONTAL_LAYOUT5, CLASS_TEXTBOX_ALT2, SYM_MESSAGE_INPUT, messageInputThunk);
        }
        this.发送 = null;
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            Values.writeValues(runtime.addComponentWithinRepl(SYM_HORIZONTAL_LAYOUT5, CLASS_BUTTON_ALT3, SYM_SEND_BUTTON, sendButtonInit), result);
        } else {
            addToComponents(SYM_HORIZONTAL_LAYOUT5, CLASS_BUTTON_ALT2, SYM_SEND_BUTTON, sendButtonThunk);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            runtime.addToCurrentFormEnvironment(SYM_SEND_CLICK_EVENT, this.发送$Click);
        } else {
            addToFormEnvironment(SYM_SEND_CLICK_EVENT, this.发送$Click);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            EventDispatcher.registerEventForDelegation((HandlesEventDispatching) runtime.$Stthis$Mnform$St, "发送", "Click");
        } else {
            addToEvents(SYM_SEND_BUTTON, SYM_CLICK);
        }
        this.水平布局8 = null;
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            Values.writeValues(runtime.addComponentWithinRepl(SYM_SEND_LAYOUT, CLASS_HORIZONTAL_ARRANGEMENT_ALT, SYM_HORIZONTAL_LAYOUT8, horizontalLayout8Init), result);
        } else {
            addToComponents(SYM_SEND_LAYOUT, CLASS_HORIZONTAL_ARRANGEMENT, SYM_HORIZONTAL_LAYOUT8, horizontalLayout8Thunk);
        }
        this.十六 = null;
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            Values.writeValues(runtime.addComponentWithinRepl(SYM_HORIZONTAL_LAYOUT8, CLASS_CHECKBOX_ALT, SYM_HEX, hexCheckBoxInit), result);
        } else {
            addToComponents(SYM_HORIZONTAL_LAYOUT8, CLASS_CHECKBOX, SYM_HEX, hexCheckBoxThunk);
        }
        this.间隔时间 = null;
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            Values.writeValues(runtime.addComponentWithinRepl(SYM_HORIZONTAL_LAYOUT8, CLASS_TEXTBOX_ALT, SYM_INTERVAL_TIME, intervalBoxInit), result);
        } else {
            addToComponents(SYM_HORIZONTAL_LAYOUT8, CLASS_TEXTBOX, SYM_INTERVAL_TIME, intervalBoxThunk);
        }
        this.定时发送 = null;
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            Values.writeValues(runtime.addComponentWithinRepl(SYM_HORIZONTAL_LAYOUT8, CLASS_BUTTON_ALT, SYM_TIMER_SEND_BUTTON, timerSendButtonInit), result);
        } else {
            addToComponents(SYM_HORIZONTAL_LAYOUT8, CLASS_BUTTON, SYM_TIMER_SEND_BUTTON, timerSendButtonThunk);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            runtime.addToCurrentFormEnvironment(SYM_TIMER_SEND_CLICK_EVENT, this.定时发送$Click);
        } else {
            addToFormEnvironment(SYM_TIMER_SEND_CLICK_EVENT, this.定时发送$Click);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            EventDispatcher.registerEventForDelegation((HandlesEventDispatching) runtime.$Stthis$Mnform$St, "定时发送", "Click");
        } else {
            addToEvents(SYM_TIMER_SEND_BUTTON, SYM_CLICK);
        }
        // BluetoothLE1 has five events, each bound and registered in its own pair of blocks below.
        // DeviceFound, Connected and Disconnected take no arguments; StringsWritten and
        // StringsReceived take three.
        this.BluetoothLE1 = null;
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            Values.writeValues(runtime.addComponentWithinRepl(SYM_SCREEN1, CLASS_BLUETOOTH_LE_ALT, SYM_BLUETOOTH_LE1, bluetoothInit), result);
        } else {
            addToComponents(SYM_SCREEN1, CLASS_BLUETOOTH_LE, SYM_BLUETOOTH_LE1, bluetoothThunk);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            runtime.addToCurrentFormEnvironment(SYM_BLE_DEVICE_FOUND_EVENT, this.BluetoothLE1$DeviceFound);
        } else {
            addToFormEnvironment(SYM_BLE_DEVICE_FOUND_EVENT, this.BluetoothLE1$DeviceFound);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            EventDispatcher.registerEventForDelegation((HandlesEventDispatching) runtime.$Stthis$Mnform$St, "BluetoothLE1", "DeviceFound");
        } else {
            addToEvents(SYM_BLUETOOTH_LE1, SYM_DEVICE_FOUND);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            runtime.addToCurrentFormEnvironment(SYM_BLE_CONNECTED_EVENT, this.BluetoothLE1$Connected);
        } else {
            addToFormEnvironment(SYM_BLE_CONNECTED_EVENT, this.BluetoothLE1$Connected);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            EventDispatcher.registerEventForDelegation((HandlesEventDispatching) runtime.$Stthis$Mnform$St, "BluetoothLE1", "Connected");
        } else {
            addToEvents(SYM_BLUETOOTH_LE1, SYM_CONNECTED);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            runtime.addToCurrentFormEnvironment(SYM_BLE_DISCONNECTED_EVENT, this.BluetoothLE1$Disconnected);
        } else {
            addToFormEnvironment(SYM_BLE_DISCONNECTED_EVENT, this.BluetoothLE1$Disconnected);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            EventDispatcher.registerEventForDelegation((HandlesEventDispatching) runtime.$Stthis$Mnform$St, "BluetoothLE1", "Disconnected");
        } else {
            addToEvents(SYM_BLUETOOTH_LE1, SYM_DISCONNECTED);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            runtime.addToCurrentFormEnvironment(SYM_BLE_STRINGS_WRITTEN_EVENT, this.BluetoothLE1$StringsWritten);
        } else {
            addToFormEnvironment(SYM_BLE_STRINGS_WRITTEN_EVENT, this.BluetoothLE1$StringsWritten);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            EventDispatcher.registerEventForDelegation((HandlesEventDispatching) runtime.$Stthis$Mnform$St, "BluetoothLE1", "StringsWritten");
        } else {
            addToEvents(SYM_BLUETOOTH_LE1, SYM_STRINGS_WRITTEN);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            runtime.addToCurrentFormEnvironment(SYM_BLE_STRINGS_RECEIVED_EVENT, this.BluetoothLE1$StringsReceived);
        } else {
            addToFormEnvironment(SYM_BLE_STRINGS_RECEIVED_EVENT, this.BluetoothLE1$StringsReceived);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            EventDispatcher.registerEventForDelegation((HandlesEventDispatching) runtime.$Stthis$Mnform$St, "BluetoothLE1", "StringsReceived");
        } else {
            addToEvents(SYM_BLUETOOTH_LE1, SYM_STRINGS_RECEIVED);
        }
        this.JavaReflector1 = null;
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            // FALSE in place of an init thunk makes $define's property loop skip this component,
            // so it keeps its defaults; the Notifier below is recorded the same way.
            Values.writeValues(runtime.addComponentWithinRepl(SYM_SCREEN1, CLASS_JAVA_REFLECTOR_ALT, SYM_JAVA_REFLECTOR1, Boolean.FALSE), result);
        } else {
            addToComponents(SYM_SCREEN1, CLASS_JAVA_REFLECTOR, SYM_JAVA_REFLECTOR1, Boolean.FALSE);
        }
        this.计时器1 = null;
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            Values.writeValues(runtime.addComponentWithinRepl(SYM_SCREEN1, CLASS_CLOCK_ALT, SYM_CLOCK1, clockInit), result);
        } else {
            addToComponents(SYM_SCREEN1, CLASS_CLOCK, SYM_CLOCK1, clockThunk);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            runtime.addToCurrentFormEnvironment(SYM_CLOCK_TIMER_EVENT, this.计时器1$Timer);
        } else {
            addToFormEnvironment(SYM_CLOCK_TIMER_EVENT, this.计时器1$Timer);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            EventDispatcher.registerEventForDelegation((HandlesEventDispatching) runtime.$Stthis$Mnform$St, "计时器1", "Timer");
        } else {
            addToEvents(SYM_CLOCK1, SYM_TIMER);
        }
        this.位置传感器1 = null;
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            Values.writeValues(runtime.addComponentWithinRepl(SYM_SCREEN1, CLASS_LOCATION_SENSOR_ALT, SYM_LOCATION_SENSOR1, locationInit), result);
        } else {
            addToComponents(SYM_SCREEN1, CLASS_LOCATION_SENSOR, SYM_LOCATION_SENSOR1, locationThunk);
        }
        this.信息对话框1 = null;
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            Values.writeValues(runtime.addComponentWithinRepl(SYM_SCREEN1, CLASS_NOTIFIER, SYM_INFO_DIALOG1, Boolean.FALSE), result);
        } else {
            addToComponents(SYM_SCREEN1, CLASS_NOTIFIER_ALT, SYM_INFO_DIALOG1, Boolean.FALSE);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            runtime.addToCurrentFormEnvironment(SYM_AFTER_TEXT_INPUT_EVENT, this.信息对话框1$AfterTextInput);
        } else {
            addToFormEnvironment(SYM_AFTER_TEXT_INPUT_EVENT, this.信息对话框1$AfterTextInput);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            EventDispatcher.registerEventForDelegation((HandlesEventDispatching) runtime.$Stthis$Mnform$St, "信息对话框1", "AfterTextInput");
        } else {
            addToEvents(SYM_INFO_DIALOG1, SYM_AFTER_TEXT_INPUT);
        }
        // Runs once after every definition has been applied or queued.
        runtime.initRuntime();
    }

    @Override
    public String $signature() {
        return "2f23332df0f622a39be9801bfae12b70";
    }

    /**
     * The override discards its message, so every logging call in this class formats its text and
     * then drops it.
     */
    public void androidLogForm(Object message) {
    }

    /**
     * Environment.put replaces any earlier value, so binding a name twice keeps only the later
     * value.
     */
    public void addToFormEnvironment(Symbol name, Object value) {
        androidLogForm(Format.formatToString(0, "Adding ~A to env ~A with value ~A", name, this.formEnvironment, value));
        this.formEnvironment.put(name, value);
    }

    /**
     * Returns defaultValue when formEnvironment is null or the name is unbound.
     */
    public Object lookupInFormEnvironment(Symbol name, Object defaultValue) {
        // Checking for null first means a lookup made before run() creates the environment returns
        // the default instead of throwing.
        boolean bindingExists = this.formEnvironment != null && this.formEnvironment.isBound(name);
        if (bindingExists) {
            return this.formEnvironment.get(name);
        }
        return defaultValue;
    }

    /**
     * Unlike the lookup methods, this one does not check for null, so formEnvironment must already
     * exist; dispatchEvent relies on run() having created it.
     */
    public boolean isBoundInFormEnvironment(Symbol name) {
        return this.formEnvironment.isBound(name);
    }

    /**
     * Same replace-on-put rule as the form environment, applied to globals.
     */
    public void addToGlobalVarEnvironment(Symbol name, Object value) {
        androidLogForm(Format.formatToString(0, "Adding ~A to env ~A with value ~A", name, this.globalVarEnvironment, value));
        this.globalVarEnvironment.put(name, value);
    }

    /**
     * Returns defaultValue when the environment is null or the name is unbound; the one-argument
     * overload passes null.
     */
    public Object lookupInGlobalVarEnvironment(Symbol name, Object defaultValue) {
        boolean bindingExists = this.globalVarEnvironment != null && this.globalVarEnvironment.isBound(name);
        if (bindingExists) {
            return this.globalVarEnvironment.get(name);
        }
        return defaultValue;
    }

    /**
     * Each entry is a dotted pair (component . event), read back with car and cdr in $define.
     */
    public void addToEvents(Object componentName, Object eventName) {
        this.eventsToRegister = lists.cons(lists.cons(componentName, eventName), this.eventsToRegister);
    }

    /**
     * Each entry is a four-element list (container type name thunk), read back with car, cadr,
     * caddr and cadddr.
     */
    public void addToComponents(Object containerName, Object componentType, Object componentName, Object initThunk) {
        this.componentsToCreate = lists.cons(LList.list4(containerName, componentType, componentName, initThunk), this.componentsToCreate);
    }

    /**
     * Each entry is a two-element list (name thunk); $define applies the thunk with no arguments
     * and stores the result under the name.
     */
    public void addToGlobalVars(Object name, Object thunk) {
        this.globalVarsToCreate = lists.cons(LList.list2(name, thunk), this.globalVarsToCreate);
    }

    /**
     * Takes the Promise built in run(); $define forces each one in the order they were added.
     */
    public void addToFormDoAfterCreation(Object thunk) {
        this.formDoAfterCreation = lists.cons(thunk, this.formDoAfterCreation);
    }

    public void sendError(Object error) {
        // Forwards the error's string form, or null for a null error, to the runtime's error
        // channel.
        RetValManager.sendError(error == null ? null : error.toString());
    }

    /**
     * Gets the message by calling getMessage through Kawa's named-part lookup, so any object with
     * that method works. The alert title is the YailRuntimeError error type when available,
     * otherwise a fixed fallback title, and the button label is fixed. A failure inside is
     * rethrown unchanged through rethrow.
     */
    public void processException(Object exception) {
        try {
            Object message = Scheme.applyToArgs.apply1(GetNamedPart.getNamedPart.apply2(exception, SYM_GET_MESSAGE));
            RuntimeErrorAlert.alert(this, message == null ? null : message.toString(), exception instanceof YailRuntimeError ? ((YailRuntimeError) exception).getErrorType() : "运行错误", "知道了");
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public boolean dispatchEvent(Component component, String componentName, String eventName, Object[] args) {
        // Without a component name the event is generic: its handler is looked up in the global
        // environment by the event name, with null as the default meaning none.
        if (componentName == null) {
            SimpleSymbol eventSymbol = misc.string$To$Symbol(eventName);
            Object handler = lookupInGlobalVarEnvironment(eventSymbol);
            if (handler == null) {
                return false;
            }
            try {
                // The argument array becomes a Scheme list, so the handler's arity must match the
                // number of event arguments; a mismatch throws and is reported through
                // processException.
                Scheme.apply.apply2(handler, LList.makeList(args, 0));
                return true;
            } catch (Throwable exception) {
                processException(exception);
                return false;
            }
        } else {
            SimpleSymbol componentSymbol = misc.string$To$Symbol(componentName);
            // A name no longer bound in this form is unregistered, so the dispatcher stops sending
            // that event here.
            if (!isBoundInFormEnvironment(componentSymbol)) {
                EventDispatcher.unregisterEventForDelegation(this, componentName, eventName);
                return false;
            } else if (lookupInFormEnvironment(componentSymbol) != component) {
                return false;
            } else {
                // If the full event name is unbound, the lookup returns FALSE; applying FALSE
                // throws, and the catch reports it like any other handler failure.
                Object handler = lookupHandler(componentName, eventName);
                try {
                    Scheme.apply.apply2(handler, LList.makeList(args, 0));
                    return true;
                } catch (Throwable exception) {
                    // Before the alert, the message goes to the log, which is discarded here, and
                    // the stack trace is printed.
                    androidLogForm(exception.getMessage());
                    exception.printStackTrace();
                    processException(exception);
                    return false;
                }
            }
        }
    }

    /**
     * Both names are turned into strings, with null staying null, and EventDispatcher builds the
     * full name from them. For ("连接", "Click") that must be the symbol 连接$Click, which run() bound
     * to 连接$Click.
     */
    public Object lookupHandler(Object componentName, Object eventName) {
        return lookupInFormEnvironment(misc.string$To$Symbol(EventDispatcher.makeFullEventName(componentName == null ? null : componentName.toString(), eventName != null ? eventName.toString() : null)));
    }

    @Override
    public void $define() {
        try {
            // Makes Scheme the default language before run() evaluates any Kawa calls.
            Language.setDefaults(Scheme.getInstance());
            try {
                // An exception from run() is reported but does not stop $define, so set-up
                // continues with whatever run() queued before it failed.
                run();
            } catch (Exception e) {
                androidLogForm(e.getMessage());
                processException(e);
            }
            currentScreen = this;
            // Binding the form under its own symbol lets components whose container is SYM_SCREEN1
            // find their parent in the create loop below.
            addToFormEnvironment(SYM_SCREEN1, this);
            Object events = this.eventsToRegister;
            // Walks the queue as stored, newest registration first; each entry yields the
            // component name and event name as strings.
            while (events != LList.Empty) {
                Pair pair;
                try {
                    pair = (Pair) events;
                } catch (ClassCastException e) {
                    throw new WrongType(e, "arg0", -2, events);
                }
                Object eventInfo = pair.getCar();
                Object name = lists.car.apply1(eventInfo);
                String componentName = name == null ? null : name.toString();
                Object event = lists.cdr.apply1(eventInfo);
                EventDispatcher.registerEventForDelegation(this, componentName, event == null ? null : event.toString());
                events = pair.getCdr();
            }
            try {
                // Reversed once and reused by the create, property and initialise loops, so all
                // three visit components in the order run() added them.
                LList components = lists.reverse(this.componentsToCreate);
                // Added after run(), so once the queue is reversed below this global comes after
                // all of run()'s globals.
                addToGlobalVars(SYM_NULL_VALUE, nullValueProc);
                Object afterCreation = lists.reverse(this.formDoAfterCreation);
                // Forcing each Promise runs its thunk; the form-property thunk queued by run()
                // therefore takes effect before any child exists.
                while (afterCreation != LList.Empty) {
                    Pair pair;
                    try {
                        pair = (Pair) afterCreation;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "arg0", -2, afterCreation);
                    }
                    misc.force(pair.getCar());
                    afterCreation = pair.getCdr();
                }
                // For each entry, the container is looked up by symbol and Invoke.make builds the
                // component with the class name and container. For 扫描, the container 水平布局1 was
                // created one step earlier, since run() added it first.
                Object toCreate = components;
                while (toCreate != LList.Empty) {
                    Pair pair;
                    try {
                        pair = (Pair) toCreate;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "arg0", -2, toCreate);
                    }
                    Object componentInfo = pair.getCar();
                    Object componentName = lists.caddr.apply1(componentInfo);
                    lists.cadddr.apply1(componentInfo);
                    Object componentType = lists.cadr.apply1(componentInfo);
                    Object containerName = lists.car.apply1(componentInfo);
                    Symbol containerSymbol;
                    try {
                        // A container name that is not a Symbol raises WrongType naming the failed
                        // operation, which is not a YailRuntimeError and so escapes through the
                        // outer catch.
                        containerSymbol = (Symbol) containerName;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "lookup-in-form-environment", 0, containerName);
                    }
                    Object container = lookupInFormEnvironment(containerSymbol);
                    Object component = Invoke.make.apply2(componentType, container);
                    // component fields are named after the designer's component names
                    SlotSet.set$Mnfield$Ex.apply3(this, componentName, component);
                    Symbol componentSymbol;
                    try {
                        componentSymbol = (Symbol) componentName;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "add-to-form-environment", 0, componentName);
                    }
                    addToFormEnvironment(componentSymbol, component);
                    toCreate = pair.getCdr();
                }
                // Globals are evaluated after every component exists but before any component
                // property is set, so a global's thunk can refer to components but sees their
                // default properties.
                Object globals = lists.reverse(this.globalVarsToCreate);
                while (globals != LList.Empty) {
                    Pair pair;
                    try {
                        pair = (Pair) globals;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "arg0", -2, globals);
                    }
                    Object varInfo = pair.getCar();
                    Object name = lists.car.apply1(varInfo);
                    Object valueThunk = lists.cadr.apply1(varInfo);
                    Symbol nameSymbol;
                    try {
                        nameSymbol = (Symbol) name;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "add-to-global-var-environment", 0, name);
                    }
                    addToGlobalVarEnvironment(nameSymbol, Scheme.applyToArgs.apply1(valueThunk));
                    globals = pair.getCdr();
                }
                // Applies each component's property thunk unless it is FALSE, as for
                // JavaReflector1 and 信息对话框1.
                Object toSetUp = components;
                while (toSetUp != LList.Empty) {
                    Pair pair;
                    try {
                        pair = (Pair) toSetUp;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "arg0", -2, toSetUp);
                    }
                    Object componentInfo = pair.getCar();
                    lists.caddr.apply1(componentInfo);
                    Object initThunk = lists.cadddr.apply1(componentInfo);
                    if (initThunk != Boolean.FALSE) {
                        Scheme.applyToArgs.apply1(initThunk);
                    }
                    toSetUp = pair.getCdr();
                }
                // Reads each component back from its field by name and initialises it, after all
                // properties are set.
                Object toInitialize = components;
                while (toInitialize != LList.Empty) {
                    Pair pair;
                    try {
                        pair = (Pair) toInitialize;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "arg0", -2, toInitialize);
                    }
                    Object componentInfo = pair.getCar();
                    Object componentName = lists.caddr.apply1(componentInfo);
                    lists.cadddr.apply1(componentInfo);
                    callInitialize(SlotGet.field.apply2(this, componentName));
                    toInitialize = pair.getCdr();
                }
            } catch (YailRuntimeError e) {
                processException(e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Returns the same service UUID literal that run() binds directly in REPL mode.
     */
    static String serviceUuid() {
        return "6E400001-B5A3-F393-E0A9-E50E24DCCA9E";
    }

    /**
     * Returns the same notify UUID literal that run() binds in REPL mode.
     */
    static String notifyUuid() {
        return "6E400003-B5A3-F393-E0A9-E50E24DCCA9E";
    }

    /**
     * Returns the same write UUID literal that run() binds in REPL mode.
     */
    static String writeUuid() {
        return "6E400002-B5A3-F393-E0A9-E50E24DCCA9E";
    }

    static String emptyString() {
        return "";
    }

    /**
     * Hands out the static procedure, which is null until a Screen1 has been constructed.
     */
    static Procedure charToAsciiProcedure() {
        return charToAsciiProcAlt;
    }

    /**
     * Same null-until-constructed rule as charToAsciiProcedure.
     */
    static Procedure createLabelProcedure() {
        return createLabelProcAlt;
    }

    /**
     * Same null-until-constructed rule as the two accessors above.
     */
    static Procedure sendDataProcedure() {
        return sendDataProcAlt;
    }

    /**
     * Appends one log line to 消息. It asks 消息 for a new label, sets the label's Text (coerced as
     * text) and TextColor (coerced as a number), then scrolls to the bottom so the newest line
     * shows. For example, the Disconnected handler reaches it through p$输出 with its message and
     * -65536.
     */
    static Object createLabel(Object $文本, Object $颜色) throws Throwable {
        Object $标签 = runtime.callComponentMethod(SYM_MESSAGE, SYM_CREATE_LABEL, LList.Empty, LList.Empty);
        // Each instanceof Package guard replaces that value with a runtime error naming the
        // variable; ordinary values pass through unchanged. The property is set through the Label
        // class symbol, so the object CreateLabel returns must accept Label properties.
        runtime.setAndCoercePropertyAndCheck$Ex($标签 instanceof Package ? runtime.signalRuntimeError(strings.stringAppend("变量 ", runtime.getDisplayRepresentation(SYM_LABEL_VAR), " 未定义"), "运行错误") : $标签, SYM_LABEL_CLASS, SYM_TEXT, $文本 instanceof Package ? runtime.signalRuntimeError(strings.stringAppend("变量 ", runtime.getDisplayRepresentation(SYM_TEXT_VAR), " 未定义"), "运行错误") : $文本, SYM_TEXT_TYPE);
        Object checkedLabel = $标签 instanceof Package ? runtime.signalRuntimeError(strings.stringAppend("变量 ", runtime.getDisplayRepresentation(SYM_LABEL_VAR), " 未定义"), "运行错误") : $标签;
        runtime.setAndCoercePropertyAndCheck$Ex(checkedLabel, SYM_LABEL_CLASS, SYM_TEXT_COLOR, $颜色 instanceof Package ? runtime.signalRuntimeError(strings.stringAppend("变量 ", runtime.getDisplayRepresentation(SYM_COLOR_VAR), " 未定义"), "运行错误") : $颜色, SYM_NUMBER_TYPE);
        // Returns the result of ScrollBottom.
        return runtime.callComponentMethod(SYM_MESSAGE, SYM_SCROLL_BOTTOM, LList.Empty, LList.Empty);
    }

    /**
     * Same steps as createLabel: new label on 消息, Text, TextColor, then ScrollBottom.
     */
    static Object createLabelAlt(Object $文本, Object $颜色) throws Throwable {
        Object $标签 = runtime.callComponentMethod(SYM_MESSAGE, SYM_CREATE_LABEL, LList.Empty, LList.Empty);
        runtime.setAndCoercePropertyAndCheck$Ex($标签 instanceof Package ? runtime.signalRuntimeError(strings.stringAppend("变量 ", runtime.getDisplayRepresentation(SYM_LABEL_VAR), " 未定义"), "运行错误") : $标签, SYM_LABEL_CLASS, SYM_TEXT, $文本 instanceof Package ? runtime.signalRuntimeError(strings.stringAppend("变量 ", runtime.getDisplayRepresentation(SYM_TEXT_VAR), " 未定义"), "运行错误") : $文本, SYM_TEXT_TYPE);
        Object checkedLabel = $标签 instanceof Package ? runtime.signalRuntimeError(strings.stringAppend("变量 ", runtime.getDisplayRepresentation(SYM_LABEL_VAR), " 未定义"), "运行错误") : $标签;
        runtime.setAndCoercePropertyAndCheck$Ex(checkedLabel, SYM_LABEL_CLASS, SYM_TEXT_COLOR, $颜色 instanceof Package ? runtime.signalRuntimeError(strings.stringAppend("变量 ", runtime.getDisplayRepresentation(SYM_COLOR_VAR), " 未定义"), "运行错误") : $颜色, SYM_NUMBER_TYPE);
        return runtime.callComponentMethod(SYM_MESSAGE, SYM_SCROLL_BOTTOM, LList.Empty, LList.Empty);
    }

    /**
     * Builds the payload and writes it to the service and write-UUID globals. When 十六 is checked,
     * each character is replaced by the hex form of the number p$转ascii returns for it. Otherwise
     * the data goes out unchanged. The flag passed to WriteStringsWithResponse is FALSE.
     */
    static Object buildHexString(Object $数据) throws Throwable {
        // closure holding the data and the string built up by the for-range loop
        class SendDataFrame extends ModuleBody {
            Object $字符串;
            Object $数据;
            /**
             * Selector 1 with one argument; this frame's own apply1 and match1 handle it,
             * separately from the screen frame's selectors.
             */
            final ModuleMethod hexSegmentProc = new ModuleMethod(this, 1, null, 4097);

            /**
             * Appends the hex form of one character. It takes the one-character segment at
             * position $位置 (1-based), passes it to p$转ascii, converts the number to hex, and joins
             * that onto $字符串. If the procedure returns 65 and 66 for "A" and "B", the string grows
             * from nothing to "41" and then "4142", with no separator.
             */
            void appendHexOfChar(Object $位置) throws Throwable {
                $字符串 = runtime.callYailPrimitive(strings.string$Mnappend, LList.list2($字符串 instanceof Package ? runtime.signalRuntimeError(strings.stringAppend("变量 ", runtime.getDisplayRepresentation(SYM_STRING_VAR), " 未定义"), "运行错误") : $字符串, runtime.callYailPrimitive(runtime.math$Mnconvert$Mndec$Mnhex, LList.list1(Scheme.applyToArgs.apply2(runtime.lookupGlobalVarInCurrentFormEnvironment(SYM_TO_ASCII_PROC, runtime.$Stthe$Mnnull$Mnvalue$St), runtime.callYailPrimitive(runtime.string$Mnsubstring, LList.list3(this.$数据 instanceof Package ? runtime.signalRuntimeError(strings.stringAppend("变量 ", runtime.getDisplayRepresentation(SYM_DATA_VAR), " 未定义"), "运行错误") : this.$数据, $位置 instanceof Package ? runtime.signalRuntimeError(strings.stringAppend("变量 ", runtime.getDisplayRepresentation(SYM_POS_VAR), " 未定义"), "运行错误") : $位置, INT_1), LOC_SEGMENT_ARGS_53633_B, "segment"))), LOC_TEXT_53668_B, "convert Dec to Hex")), LOC_JOIN_TEXT_53700_B, "join");
            }

            @Override
            public Object apply1(ModuleMethod method, Object arg) throws Throwable {
                if (method.selector == 1) {
                    appendHexOfChar(arg);
                    return Values.empty;
                }
                return super.apply1(method, arg);
            }

            @Override
            public int match1(ModuleMethod proc, Object value1, CallContext context) {
                if (proc.selector == 1) {
                    context.value1 = value1;
                    context.proc = proc;
                    context.pc = 1;
                    return 0;
                }
                return super.match1(proc, value1, context);
            }
        }
        // A new frame for each call keeps the accumulated string from carrying over between sends.
        SendDataFrame closureEnv = new SendDataFrame();
        closureEnv.$数据 = $数据;
        closureEnv.$字符串 = "";
        // Reads 十六's Checked property at send time, so toggling the box affects the very next
        // send.
        if (runtime.getProperty$1(SYM_HEX, SYM_CHECKED) != Boolean.FALSE) {
            // Runs positions 1 to the data's length inclusive, in steps of 1. For "AB" that is
            // positions 1 and 2; data with length 0 runs no iterations and leaves the string as
            // initialised.
            runtime.yailForRange(closureEnv.hexSegmentProc, INT_1, runtime.callYailPrimitive(strings.string$Mnlength, LList.list1(closureEnv.$数据 instanceof Package ? runtime.signalRuntimeError(strings.stringAppend("变量 ", runtime.getDisplayRepresentation(SYM_DATA_VAR), " 未定义"), "运行错误") : closureEnv.$数据), LOC_TEXT_53802_B, "length"), INT_1);
        } else {
            // Unchecked: the data is sent as given, without per-character conversion.
            closureEnv.$字符串 = closureEnv.$数据 instanceof Package ? runtime.signalRuntimeError(strings.stringAppend("变量 ", runtime.getDisplayRepresentation(SYM_DATA_VAR), " 未定义"), "运行错误") : closureEnv.$数据;
        }
        // Writes the payload using the current service and write-UUID globals, with the arguments
        // typed by LOC_BOOLEAN_ARGS_54031_A.
        return runtime.callComponentMethod(SYM_BLUETOOTH_LE1, SYM_WRITE_STRINGS_WITH_RESPONSE, LList.list4(runtime.lookupGlobalVarInCurrentFormEnvironment(SYM_SERVICE_UUID, runtime.$Stthe$Mnnull$Mnvalue$St), runtime.lookupGlobalVarInCurrentFormEnvironment(SYM_WRITE_UUID, runtime.$Stthe$Mnnull$Mnvalue$St), Boolean.FALSE, closureEnv.$字符串 instanceof Package ? runtime.signalRuntimeError(strings.stringAppend("变量 ", runtime.getDisplayRepresentation(SYM_STRING_VAR), " 未定义"), "运行错误") : closureEnv.$字符串), LOC_BOOLEAN_ARGS_54031_A);
    }

    /**
     * Same steps as buildHexString, on its own frame class with selector 2 and its own type-list
     * constants.
     */
    static Object buildHexStringAlt(Object $数据) throws Throwable {
        // closure holding the data and the string built up by the for-range loop
        class SendDataFrameAlt extends ModuleBody {
            Object $字符串;
            Object $数据;
            final ModuleMethod hexSegmentProcAlt = new ModuleMethod(this, 2, null, 4097);

            void appendHexOfChar(Object $位置) throws Throwable {
                $字符串 = runtime.callYailPrimitive(strings.string$Mnappend, LList.list2($字符串 instanceof Package ? runtime.signalRuntimeError(strings.stringAppend("变量 ", runtime.getDisplayRepresentation(SYM_STRING_VAR), " 未定义"), "运行错误") : $字符串, runtime.callYailPrimitive(runtime.math$Mnconvert$Mndec$Mnhex, LList.list1(Scheme.applyToArgs.apply2(runtime.lookupGlobalVarInCurrentFormEnvironment(SYM_TO_ASCII_PROC, runtime.$Stthe$Mnnull$Mnvalue$St), runtime.callYailPrimitive(runtime.string$Mnsubstring, LList.list3(this.$数据 instanceof Package ? runtime.signalRuntimeError(strings.stringAppend("变量 ", runtime.getDisplayRepresentation(SYM_DATA_VAR), " 未定义"), "运行错误") : this.$数据, $位置 instanceof Package ? runtime.signalRuntimeError(strings.stringAppend("变量 ", runtime.getDisplayRepresentation(SYM_POS_VAR), " 未定义"), "运行错误") : $位置, INT_1), LOC_SEGMENT_ARGS_53633_A, "segment"))), LOC_TEXT_53668_A, "convert Dec to Hex")), LOC_JOIN_TEXT_53700_A, "join");
            }

            @Override
            public Object apply1(ModuleMethod method, Object arg) throws Throwable {
                if (method.selector == 2) {
                    appendHexOfChar(arg);
                    return Values.empty;
                }
                return super.apply1(method, arg);
            }

            @Override
            public int match1(ModuleMethod proc, Object value1, CallContext context) {
                if (proc.selector == 2) {
                    context.value1 = value1;
                    context.proc = proc;
                    context.pc = 1;
                    return 0;
                }
                return super.match1(proc, value1, context);
            }
        }
        SendDataFrameAlt closureEnv = new SendDataFrameAlt();
        closureEnv.$数据 = $数据;
        closureEnv.$字符串 = "";
        if (runtime.getProperty$1(SYM_HEX, SYM_CHECKED) != Boolean.FALSE) {
            runtime.yailForRange(closureEnv.hexSegmentProcAlt, INT_1, runtime.callYailPrimitive(strings.string$Mnlength, LList.list1(closureEnv.$数据 instanceof Package ? runtime.signalRuntimeError(strings.stringAppend("变量 ", runtime.getDisplayRepresentation(SYM_DATA_VAR), " 未定义"), "运行错误") : closureEnv.$数据), LOC_TEXT_53802_A, "length"), INT_1);
        } else {
            closureEnv.$字符串 = closureEnv.$数据 instanceof Package ? runtime.signalRuntimeError(strings.stringAppend("变量 ", runtime.getDisplayRepresentation(SYM_DATA_VAR), " 未定义"), "运行错误") : closureEnv.$数据;
        }
        return runtime.callComponentMethod(SYM_BLUETOOTH_LE1, SYM_WRITE_STRINGS_WITH_RESPONSE, LList.list4(runtime.lookupGlobalVarInCurrentFormEnvironment(SYM_SERVICE_UUID, runtime.$Stthe$Mnnull$Mnvalue$St), runtime.lookupGlobalVarInCurrentFormEnvironment(SYM_WRITE_UUID, runtime.$Stthe$Mnnull$Mnvalue$St), Boolean.FALSE, closureEnv.$字符串 instanceof Package ? runtime.signalRuntimeError(strings.stringAppend("变量 ", runtime.getDisplayRepresentation(SYM_STRING_VAR), " 未定义"), "运行错误") : closureEnv.$字符串), LOC_BOOLEAN_ARGS_54031_B);
    }

    /**
     * Turns one character into a number by calling JavaReflector1's BuildChar on it and then
     * GetHashCode on the result. The hex loop feeds this value to dec-to-hex conversion, so it has
     * to be a number there.
     */
    static Object charToAscii(Object $字符) throws Throwable {
        return runtime.callComponentMethod(SYM_JAVA_REFLECTOR1, SYM_GET_HASH_CODE, LList.list1(runtime.callComponentMethod(SYM_JAVA_REFLECTOR1, SYM_BUILD_CHAR, LList.list1($字符 instanceof Package ? runtime.signalRuntimeError(strings.stringAppend("变量 ", runtime.getDisplayRepresentation(SYM_CHAR_VAR), " 未定义"), "运行错误") : $字符), LOC_ANY_45241_B)), LOC_ANY_45250_B);
    }

    /**
     * Same two JavaReflector1 calls as charToAscii.
     */
    static Object charToAsciiAlt(Object $字符) throws Throwable {
        return runtime.callComponentMethod(SYM_JAVA_REFLECTOR1, SYM_GET_HASH_CODE, LList.list1(runtime.callComponentMethod(SYM_JAVA_REFLECTOR1, SYM_BUILD_CHAR, LList.list1($字符 instanceof Package ? runtime.signalRuntimeError(strings.stringAppend("变量 ", runtime.getDisplayRepresentation(SYM_CHAR_VAR), " 未定义"), "运行错误") : $字符), LOC_ANY_45241_A)), LOC_ANY_45250_A);
    }

    /**
     * The same nine form settings, in the same order, that run()'s REPL branch applies.
     */
    static Object setFormProperties() throws Throwable {
        runtime.setAndCoerceProperty$Ex(SYM_SCREEN1, SYM_ACCENT_COLOR, INT_BLUE_ARGB, SYM_NUMBER_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_SCREEN1, SYM_ACTION_BAR, Boolean.TRUE, SYM_BOOLEAN_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_SCREEN1, SYM_ALIGN_HORIZONTAL, INT_3, SYM_NUMBER_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_SCREEN1, SYM_APP_NAME, "Bluetooth LE", SYM_TEXT_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_SCREEN1, SYM_PACKAGE_NAME, "welnelio.", SYM_TEXT_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_SCREEN1, SYM_SHOW_STATUS_BAR, Boolean.FALSE, SYM_BOOLEAN_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_SCREEN1, SYM_TITLE, "Bluetooth LE", SYM_TEXT_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_SCREEN1, SYM_TITLE_BACKGROUND_COLOR, INT_BLACK_ARGB, SYM_NUMBER_TYPE);
        return runtime.setAndCoerceProperty$Ex(SYM_SCREEN1, SYM_TITLE_VISIBLE, Boolean.TRUE, SYM_BOOLEAN_TYPE);
    }

    /**
     * Sets the top row's AlignHorizontal, AlignVertical and BackgroundColor; the layout itself
     * stays visible.
     */
    static Object setHorizontalLayout1Properties() throws Throwable {
        runtime.setAndCoerceProperty$Ex(SYM_HORIZONTAL_LAYOUT1, SYM_ALIGN_HORIZONTAL, INT_3, SYM_NUMBER_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_HORIZONTAL_LAYOUT1, SYM_ALIGN_VERTICAL, INT_2, SYM_NUMBER_TYPE);
        return runtime.setAndCoerceProperty$Ex(SYM_HORIZONTAL_LAYOUT1, SYM_BACKGROUND_COLOR, INT_WHITE_5, SYM_NUMBER_TYPE);
    }

    static Object setHorizontalLayout1PropertiesAlt() throws Throwable {
        runtime.setAndCoerceProperty$Ex(SYM_HORIZONTAL_LAYOUT1, SYM_ALIGN_HORIZONTAL, INT_3, SYM_NUMBER_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_HORIZONTAL_LAYOUT1, SYM_ALIGN_VERTICAL, INT_2, SYM_NUMBER_TYPE);
        return runtime.setAndCoerceProperty$Ex(SYM_HORIZONTAL_LAYOUT1, SYM_BACKGROUND_COLOR, INT_WHITE_5, SYM_NUMBER_TYPE);
    }

    /**
     * The Text set here is the literal 扫描$Click compares against to choose start or stop, so the
     * two must stay identical.
     */
    static Object setScanButtonProperties() throws Throwable {
        runtime.setAndCoerceProperty$Ex(SYM_SCAN_BUTTON, SYM_FONT_SIZE, INT_14, SYM_NUMBER_TYPE);
        return runtime.setAndCoerceProperty$Ex(SYM_SCAN_BUTTON, SYM_TEXT, "开始扫描", SYM_TEXT_TYPE);
    }

    /**
     * Same font size and start text as setScanButtonProperties.
     */
    static Object setScanButtonPropertiesAlt() throws Throwable {
        runtime.setAndCoerceProperty$Ex(SYM_SCAN_BUTTON, SYM_FONT_SIZE, INT_14, SYM_NUMBER_TYPE);
        return runtime.setAndCoerceProperty$Ex(SYM_SCAN_BUTTON, SYM_TEXT, "开始扫描", SYM_TEXT_TYPE);
    }

    /**
     * Toggles scanning by comparing the button's current text with the start literal. On a match
     * it starts scanning, switches to the stop text and shows the list; otherwise it stops
     * scanning, restores the start text and hides the list.
     */
    public Object 扫描$Click() throws Throwable {
        runtime.setThisForm();
        if (runtime.callYailPrimitive(strings.string$Eq$Qu, LList.list2(runtime.getProperty$1(SYM_SCAN_BUTTON, SYM_TEXT), "开始扫描"), LOC_TEXT_ARGS_200817, "text=") != Boolean.FALSE) {
            runtime.callComponentMethod(SYM_BLUETOOTH_LE1, SYM_START_SCANNING, LList.Empty, LList.Empty);
            runtime.setAndCoerceProperty$Ex(SYM_SCAN_BUTTON, SYM_TEXT, "停止扫描", SYM_TEXT_TYPE);
            return runtime.setAndCoerceProperty$Ex(SYM_LIST_VIEW1, SYM_VISIBLE, Boolean.TRUE, SYM_BOOLEAN_TYPE);
        }
        runtime.callComponentMethod(SYM_BLUETOOTH_LE1, SYM_STOP_SCANNING, LList.Empty, LList.Empty);
        runtime.setAndCoerceProperty$Ex(SYM_SCAN_BUTTON, SYM_TEXT, "开始扫描", SYM_TEXT_TYPE);
        return runtime.setAndCoerceProperty$Ex(SYM_LIST_VIEW1, SYM_VISIBLE, Boolean.FALSE, SYM_BOOLEAN_TYPE);
    }

    /**
     * The connect button starts disabled; picking a list entry enables it, and Disconnected
     * disables it again. The Text here is the literal 连接$Click compares against.
     */
    static Object setConnectButtonProperties() throws Throwable {
        runtime.setAndCoerceProperty$Ex(SYM_CONNECT_BUTTON, SYM_ENABLED, Boolean.FALSE, SYM_BOOLEAN_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_CONNECT_BUTTON, SYM_FONT_SIZE, INT_14, SYM_NUMBER_TYPE);
        return runtime.setAndCoerceProperty$Ex(SYM_CONNECT_BUTTON, SYM_TEXT, "连接设备", SYM_TEXT_TYPE);
    }

    /**
     * Same three settings as setConnectButtonProperties.
     */
    static Object setConnectButtonPropertiesAlt() throws Throwable {
        runtime.setAndCoerceProperty$Ex(SYM_CONNECT_BUTTON, SYM_ENABLED, Boolean.FALSE, SYM_BOOLEAN_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_CONNECT_BUTTON, SYM_FONT_SIZE, INT_14, SYM_NUMBER_TYPE);
        return runtime.setAndCoerceProperty$Ex(SYM_CONNECT_BUTTON, SYM_TEXT, "连接设备", SYM_TEXT_TYPE);
    }

    /**
     * Connects or disconnects according to the button text. On the connect literal, it stops
     * scanning, connects and shows a progress dialog that the Connected handler dismisses. On any
     * other text, it unregisters notifications and disconnects, leaving the UI reset to the
     * Disconnected handler.
     */
    public Object 连接$Click() throws Throwable {
        runtime.setThisForm();
        if (runtime.callYailPrimitive(strings.string$Eq$Qu, LList.list2(runtime.getProperty$1(SYM_CONNECT_BUTTON, SYM_TEXT), "连接设备"), LOC_TEXT_ARGS_254065, "text=") != Boolean.FALSE) {
            runtime.callComponentMethod(SYM_BLUETOOTH_LE1, SYM_STOP_SCANNING, LList.Empty, LList.Empty);
            // ConnectWithAddress gets characters 1 to 17 of the selected item (segment start 1,
            // length 17), so list entries must begin with the address. A six-byte address written
            // with colons, as XX:XX:XX:XX:XX:XX, is exactly 17 characters.
            runtime.callComponentMethod(SYM_BLUETOOTH_LE1, SYM_CONNECT_WITH_ADDRESS, LList.list1(runtime.callYailPrimitive(runtime.string$Mnsubstring, LList.list3(runtime.getProperty$1(SYM_LIST_VIEW1, SYM_SELECTION), INT_1, INT_17), LOC_SELECTION_ARGS_254347, "segment")), LOC_TEXT_254381);
            return runtime.callComponentMethod(SYM_INFO_DIALOG1, SYM_SHOW_PROGRESS_DIALOG, LList.list2("连接中\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7", ""), LOC_TEXT_ARGS_254522);
        }
        // Unregisters the service and notify-UUID pair that Connected registered, before
        // disconnecting.
        runtime.callComponentMethod(SYM_BLUETOOTH_LE1, SYM_UNREGISTER_FOR_VALUES, LList.list2(runtime.lookupGlobalVarInCurrentFormEnvironment(SYM_SERVICE_UUID, runtime.$Stthe$Mnnull$Mnvalue$St), runtime.lookupGlobalVarInCurrentFormEnvironment(SYM_NOTIFY_UUID, runtime.$Stthe$Mnnull$Mnvalue$St)), LOC_TEXT_ARGS_254673);
        return runtime.callComponentMethod(SYM_BLUETOOTH_LE1, SYM_DISCONNECT, LList.Empty, LList.Empty);
    }

    /**
     * The list starts hidden; starting a scan shows it, and stopping the scan or connecting hides
     * it.
     */
    static Object setListViewProperties() throws Throwable {
        runtime.setAndCoerceProperty$Ex(SYM_LIST_VIEW1, SYM_TEXT_SIZE, INT_14, SYM_NUMBER_TYPE);
        return runtime.setAndCoerceProperty$Ex(SYM_LIST_VIEW1, SYM_VISIBLE, Boolean.FALSE, SYM_BOOLEAN_TYPE);
    }

    static Object setListViewPropertiesAlt() throws Throwable {
        runtime.setAndCoerceProperty$Ex(SYM_LIST_VIEW1, SYM_TEXT_SIZE, INT_14, SYM_NUMBER_TYPE);
        return runtime.setAndCoerceProperty$Ex(SYM_LIST_VIEW1, SYM_VISIBLE, Boolean.FALSE, SYM_BOOLEAN_TYPE);
    }

    /**
     * Enables the connect button on any pick without checking the selection's text.
     */
    public Object 列表显示框1$AfterPicking() throws Throwable {
        runtime.setThisForm();
        return runtime.setAndCoerceProperty$Ex(SYM_CONNECT_BUTTON, SYM_ENABLED, Boolean.TRUE, SYM_BOOLEAN_TYPE);
    }

    /**
     * The log area starts hidden and fills both dimensions; Connected shows it and Disconnected
     * hides it again.
     */
    static Object setMessageArrangementProperties() throws Throwable {
        runtime.setAndCoerceProperty$Ex(SYM_MESSAGE, SYM_BACKGROUND_COLOR, INT_WHITE_4, SYM_NUMBER_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_MESSAGE, SYM_HEIGHT, INT_MINUS_2, SYM_NUMBER_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_MESSAGE, SYM_VISIBLE, Boolean.FALSE, SYM_BOOLEAN_TYPE);
        return runtime.setAndCoerceProperty$Ex(SYM_MESSAGE, SYM_WIDTH, INT_MINUS_2, SYM_NUMBER_TYPE);
    }

    static Object setMessageArrangementPropertiesAlt() throws Throwable {
        runtime.setAndCoerceProperty$Ex(SYM_MESSAGE, SYM_BACKGROUND_COLOR, INT_WHITE_4, SYM_NUMBER_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_MESSAGE, SYM_HEIGHT, INT_MINUS_2, SYM_NUMBER_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_MESSAGE, SYM_VISIBLE, Boolean.FALSE, SYM_BOOLEAN_TYPE);
        return runtime.setAndCoerceProperty$Ex(SYM_MESSAGE, SYM_WIDTH, INT_MINUS_2, SYM_NUMBER_TYPE);
    }

    /**
     * The send area starts hidden and fills the width; its visibility follows the connection state
     * set by the Connected and Disconnected handlers.
     */
    static Object setSendLayoutProperties() throws Throwable {
        runtime.setAndCoerceProperty$Ex(SYM_SEND_LAYOUT, SYM_ALIGN_HORIZONTAL, INT_3, SYM_NUMBER_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_SEND_LAYOUT, SYM_ALIGN_VERTICAL, INT_2, SYM_NUMBER_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_SEND_LAYOUT, SYM_BACKGROUND_COLOR, INT_WHITE_3, SYM_NUMBER_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_SEND_LAYOUT, SYM_VISIBLE, Boolean.FALSE, SYM_BOOLEAN_TYPE);
        return runtime.setAndCoerceProperty$Ex(SYM_SEND_LAYOUT, SYM_WIDTH, INT_MINUS_2, SYM_NUMBER_TYPE);
    }

    static Object setSendLayoutPropertiesAlt() throws Throwable {
        runtime.setAndCoerceProperty$Ex(SYM_SEND_LAYOUT, SYM_ALIGN_HORIZONTAL, INT_3, SYM_NUMBER_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_SEND_LAYOUT, SYM_ALIGN_VERTICAL, INT_2, SYM_NUMBER_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_SEND_LAYOUT, SYM_BACKGROUND_COLOR, INT_WHITE_3, SYM_NUMBER_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_SEND_LAYOUT, SYM_VISIBLE, Boolean.FALSE, SYM_BOOLEAN_TYPE);
        return runtime.setAndCoerceProperty$Ex(SYM_SEND_LAYOUT, SYM_WIDTH, INT_MINUS_2, SYM_NUMBER_TYPE);
    }

    /**
     * Sets alignment, background and full width for the row holding the input and send button.
     */
    static Object setHorizontalLayout5Properties() throws Throwable {
        runtime.setAndCoerceProperty$Ex(SYM_HORIZONTAL_LAYOUT5, SYM_ALIGN_HORIZONTAL, INT_3, SYM_NUMBER_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_HORIZONTAL_LAYOUT5, SYM_ALIGN_VERTICAL, INT_2, SYM_NUMBER_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_HORIZONTAL_LAYOUT5, SYM_BACKGROUND_COLOR, INT_WHITE_2, SYM_NUMBER_TYPE);
        return runtime.setAndCoerceProperty$Ex(SYM_HORIZONTAL_LAYOUT5, SYM_WIDTH, INT_MINUS_2, SYM_NUMBER_TYPE);
    }

    static Object setHorizontalLayout5PropertiesAlt() throws Throwable {
        runtime.setAndCoerceProperty$Ex(SYM_HORIZONTAL_LAYOUT5, SYM_ALIGN_HORIZONTAL, INT_3, SYM_NUMBER_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_HORIZONTAL_LAYOUT5, SYM_ALIGN_VERTICAL, INT_2, SYM_NUMBER_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_HORIZONTAL_LAYOUT5, SYM_BACKGROUND_COLOR, INT_WHITE_2, SYM_NUMBER_TYPE);
        return runtime.setAndCoerceProperty$Ex(SYM_HORIZONTAL_LAYOUT5, SYM_WIDTH, INT_MINUS_2, SYM_NUMBER_TYPE);
    }

    /**
     * Sets background, font size, a hint and full width for the message input, whose Text 发送$Click
     * sends.
     */
    static Object setMessageInputProperties() throws Throwable {
        runtime.setAndCoerceProperty$Ex(SYM_MESSAGE_INPUT, SYM_BACKGROUND_COLOR, INT_INPUT_BG_2, SYM_NUMBER_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_MESSAGE_INPUT, SYM_FONT_SIZE, INT_14, SYM_NUMBER_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_MESSAGE_INPUT, SYM_HINT, "发送消息", SYM_TEXT_TYPE);
        return runtime.setAndCoerceProperty$Ex(SYM_MESSAGE_INPUT, SYM_WIDTH, INT_MINUS_2, SYM_NUMBER_TYPE);
    }

    static Object setMessageInputPropertiesAlt() throws Throwable {
        runtime.setAndCoerceProperty$Ex(SYM_MESSAGE_INPUT, SYM_BACKGROUND_COLOR, INT_INPUT_BG_2, SYM_NUMBER_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_MESSAGE_INPUT, SYM_FONT_SIZE, INT_14, SYM_NUMBER_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_MESSAGE_INPUT, SYM_HINT, "发送消息", SYM_TEXT_TYPE);
        return runtime.setAndCoerceProperty$Ex(SYM_MESSAGE_INPUT, SYM_WIDTH, INT_MINUS_2, SYM_NUMBER_TYPE);
    }

    /**
     * Sets the send button's font size and caption.
     */
    static Object setSendButtonProperties() throws Throwable {
        runtime.setAndCoerceProperty$Ex(SYM_SEND_BUTTON, SYM_FONT_SIZE, INT_14, SYM_NUMBER_TYPE);
        return runtime.setAndCoerceProperty$Ex(SYM_SEND_BUTTON, SYM_TEXT, "发送消息", SYM_TEXT_TYPE);
    }

    static Object setSendButtonPropertiesAlt() throws Throwable {
        runtime.setAndCoerceProperty$Ex(SYM_SEND_BUTTON, SYM_FONT_SIZE, INT_14, SYM_NUMBER_TYPE);
        return runtime.setAndCoerceProperty$Ex(SYM_SEND_BUTTON, SYM_TEXT, "发送消息", SYM_TEXT_TYPE);
    }

    /**
     * Sends the input's current Text through p$发送数据 and leaves the input unchanged.
     */
    public Object 发送$Click() throws Throwable {
        runtime.setThisForm();
        return Scheme.applyToArgs.apply2(runtime.lookupGlobalVarInCurrentFormEnvironment(SYM_SEND_DATA_PROC, runtime.$Stthe$Mnnull$Mnvalue$St), runtime.getProperty$1(SYM_MESSAGE_INPUT, SYM_TEXT));
    }

    /**
     * Sets alignment, background and full width for the row with the hex checkbox, interval box
     * and timed-send button.
     */
    static Object setHorizontalLayout8Properties() throws Throwable {
        runtime.setAndCoerceProperty$Ex(SYM_HORIZONTAL_LAYOUT8, SYM_ALIGN_HORIZONTAL, INT_3, SYM_NUMBER_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_HORIZONTAL_LAYOUT8, SYM_ALIGN_VERTICAL, INT_2, SYM_NUMBER_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_HORIZONTAL_LAYOUT8, SYM_BACKGROUND_COLOR, INT_WHITE, SYM_NUMBER_TYPE);
        return runtime.setAndCoerceProperty$Ex(SYM_HORIZONTAL_LAYOUT8, SYM_WIDTH, INT_MINUS_2, SYM_NUMBER_TYPE);
    }

    static Object setHorizontalLayout8PropertiesAlt() throws Throwable {
        runtime.setAndCoerceProperty$Ex(SYM_HORIZONTAL_LAYOUT8, SYM_ALIGN_HORIZONTAL, INT_3, SYM_NUMBER_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_HORIZONTAL_LAYOUT8, SYM_ALIGN_VERTICAL, INT_2, SYM_NUMBER_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_HORIZONTAL_LAYOUT8, SYM_BACKGROUND_COLOR, INT_WHITE, SYM_NUMBER_TYPE);
        return runtime.setAndCoerceProperty$Ex(SYM_HORIZONTAL_LAYOUT8, SYM_WIDTH, INT_MINUS_2, SYM_NUMBER_TYPE);
    }

    /**
     * Only the caption is set, so Checked keeps its default until the user changes it.
     */
    static Object setHexCheckBoxProperties() throws Throwable {
        return runtime.setAndCoerceProperty$Ex(SYM_HEX, SYM_TEXT, "十六进制发送", SYM_TEXT_TYPE);
    }

    static Object setHexCheckBoxPropertiesAlt() throws Throwable {
        return runtime.setAndCoerceProperty$Ex(SYM_HEX, SYM_TEXT, "十六进制发送", SYM_TEXT_TYPE);
    }

    /**
     * NumbersOnly limits the interval box to numeric entry, whose Text AfterTextInput multiplies
     * by 1000.
     */
    static Object setIntervalBoxProperties() throws Throwable {
        runtime.setAndCoerceProperty$Ex(SYM_INTERVAL_TIME, SYM_BACKGROUND_COLOR, INT_INPUT_BG, SYM_NUMBER_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_INTERVAL_TIME, SYM_FONT_SIZE, INT_14, SYM_NUMBER_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_INTERVAL_TIME, SYM_HINT, "间隔时间（秒）", SYM_TEXT_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_INTERVAL_TIME, SYM_NUMBERS_ONLY, Boolean.TRUE, SYM_BOOLEAN_TYPE);
        return runtime.setAndCoerceProperty$Ex(SYM_INTERVAL_TIME, SYM_WIDTH, INT_MINUS_2, SYM_NUMBER_TYPE);
    }

    static Object setIntervalBoxPropertiesAlt() throws Throwable {
        runtime.setAndCoerceProperty$Ex(SYM_INTERVAL_TIME, SYM_BACKGROUND_COLOR, INT_INPUT_BG, SYM_NUMBER_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_INTERVAL_TIME, SYM_FONT_SIZE, INT_14, SYM_NUMBER_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_INTERVAL_TIME, SYM_HINT, "间隔时间（秒）", SYM_TEXT_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_INTERVAL_TIME, SYM_NUMBERS_ONLY, Boolean.TRUE, SYM_BOOLEAN_TYPE);
        return runtime.setAndCoerceProperty$Ex(SYM_INTERVAL_TIME, SYM_WIDTH, INT_MINUS_2, SYM_NUMBER_TYPE);
    }

    /**
     * The Text here is the start literal that 定时发送$Click compares against and that the stop path
     * and Disconnected restore.
     */
    static Object setTimerSendButtonProperties() throws Throwable {
        runtime.setAndCoerceProperty$Ex(SYM_TIMER_SEND_BUTTON, SYM_FONT_SIZE, INT_14, SYM_NUMBER_TYPE);
        return runtime.setAndCoerceProperty$Ex(SYM_TIMER_SEND_BUTTON, SYM_TEXT, "开始定时发送", SYM_TEXT_TYPE);
    }

    static Object setTimerSendButtonPropertiesAlt() throws Throwable {
        runtime.setAndCoerceProperty$Ex(SYM_TIMER_SEND_BUTTON, SYM_FONT_SIZE, INT_14, SYM_NUMBER_TYPE);
        return runtime.setAndCoerceProperty$Ex(SYM_TIMER_SEND_BUTTON, SYM_TEXT, "开始定时发送", SYM_TEXT_TYPE);
    }

    /**
     * On the start literal, an empty interval gets an alert; otherwise a text dialog asks for the
     * data, and AfterTextInput does the actual start. On any other text, the clock is stopped and
     * the start literal restored.
     */
    public Object 定时发送$Click() throws Throwable {
        runtime.setThisForm();
        if (runtime.callYailPrimitive(strings.string$Eq$Qu, LList.list2(runtime.getProperty$1(SYM_TIMER_SEND_BUTTON, SYM_TEXT), "开始定时发送"), LOC_TEXT_ARGS_753791, "text=") != Boolean.FALSE) {
            // The third ShowTextDialog argument is TRUE. The user's answer arrives later in
            // 信息对话框1$AfterTextInput, so nothing starts here.
            return runtime.callYailPrimitive(runtime.string$Mnempty$Qu, LList.list1(runtime.getProperty$1(SYM_INTERVAL_TIME, SYM_TEXT)), LOC_TEXT_753909, "is text empty?") != Boolean.FALSE ? runtime.callComponentMethod(SYM_INFO_DIALOG1, SYM_SHOW_ALERT, LList.list1("请填写间隔时间（秒）！"), LOC_TEXT_754076) : runtime.callComponentMethod(SYM_INFO_DIALOG1, SYM_SHOW_TEXT_DIALOG, LList.list3("请填写定时发送的数据", "文本", Boolean.TRUE), LOC_SHOW_DIALOG_ARGS_754246);
        }
        runtime.setAndCoerceProperty$Ex(SYM_CLOCK1, SYM_TIMER_ENABLED, Boolean.FALSE, SYM_BOOLEAN_TYPE);
        return runtime.setAndCoerceProperty$Ex(SYM_TIMER_SEND_BUTTON, SYM_TEXT, "开始定时发送", SYM_TEXT_TYPE);
    }

    /**
     * Sets AutoReconnect to FALSE for BluetoothLE1.
     */
    static Object setBluetoothProperties() throws Throwable {
        return runtime.setAndCoerceProperty$Ex(SYM_BLUETOOTH_LE1, SYM_AUTO_RECONNECT, Boolean.FALSE, SYM_BOOLEAN_TYPE);
    }

    static Object setBluetoothPropertiesAlt() throws Throwable {
        return runtime.setAndCoerceProperty$Ex(SYM_BLUETOOTH_LE1, SYM_AUTO_RECONNECT, Boolean.FALSE, SYM_BOOLEAN_TYPE);
    }

    /**
     * Writes the whole DeviceList text into ElementsFromString on every DeviceFound, so the list
     * is rebuilt from the full list each time rather than appended to.
     */
    public Object BluetoothLE1$DeviceFound() throws Throwable {
        runtime.setThisForm();
        return runtime.setAndCoerceProperty$Ex(SYM_LIST_VIEW1, SYM_ELEMENTS_FROM_STRING, runtime.getProperty$1(SYM_BLUETOOTH_LE1, SYM_DEVICE_LIST), SYM_TEXT_TYPE);
    }

    /**
     * Moves the UI into the connected state. It dismisses the progress dialog, renames the connect
     * button, hides the list and scan button, and shows the send and log areas. It then clears the
     * list, logs the device name in red, alerts the user, and registers for strings on the notify
     * UUID.
     */
    public Object BluetoothLE1$Connected() throws Throwable {
        runtime.setThisForm();
        runtime.callComponentMethod(SYM_INFO_DIALOG1, SYM_DISMISS_PROGRESS_DIALOG, LList.Empty, LList.Empty);
        runtime.setAndCoerceProperty$Ex(SYM_CONNECT_BUTTON, SYM_TEXT, "断开连接", SYM_TEXT_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_LIST_VIEW1, SYM_VISIBLE, Boolean.FALSE, SYM_BOOLEAN_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_SCAN_BUTTON, SYM_VISIBLE, Boolean.FALSE, SYM_BOOLEAN_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_SEND_LAYOUT, SYM_VISIBLE, Boolean.TRUE, SYM_BOOLEAN_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_MESSAGE, SYM_VISIBLE, Boolean.TRUE, SYM_BOOLEAN_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_LIST_VIEW1, SYM_ELEMENTS_FROM_STRING, "", SYM_TEXT_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_LIST_VIEW1, SYM_SELECTION, "", SYM_TEXT_TYPE);
        // Logs the join of a fixed prefix and ConnectedDeviceName, with colour 0xFFFF0000, through
        // p$输出.
        Scheme.applyToArgs.apply3(runtime.lookupGlobalVarInCurrentFormEnvironment(SYM_OUTPUT_PROC, runtime.$Stthe$Mnnull$Mnvalue$St), runtime.callYailPrimitive(strings.string$Mnappend, LList.list2("连接", runtime.getProperty$1(SYM_BLUETOOTH_LE1, SYM_CONNECTED_DEVICE_NAME)), LOC_JOIN_TEXT_799339, "join"), INT_MINUS_65536_2);
        runtime.callComponentMethod(SYM_INFO_DIALOG1, SYM_SHOW_ALERT, LList.list1("已连接！"), LOC_TEXT_799458);
        // Registers on the service and notify-UUID pair that 连接$Click unregisters before
        // disconnecting; the flag argument is FALSE.
        return runtime.callComponentMethod(SYM_BLUETOOTH_LE1, SYM_REGISTER_FOR_STRINGS, LList.list3(runtime.lookupGlobalVarInCurrentFormEnvironment(SYM_SERVICE_UUID, runtime.$Stthe$Mnnull$Mnvalue$St), runtime.lookupGlobalVarInCurrentFormEnvironment(SYM_NOTIFY_UUID, runtime.$Stthe$Mnnull$Mnvalue$St), Boolean.FALSE), LOC_CONNECTED_ARGS_799596);
    }

    /**
     * Returns the UI to the idle state. It logs in red, restores the connect text and disables the
     * button until a new pick, shows the scan button, hides the send and log areas, stops timed
     * sending and alerts the user.
     */
    public Object BluetoothLE1$Disconnected() throws Throwable {
        runtime.setThisForm();
        Scheme.applyToArgs.apply3(runtime.lookupGlobalVarInCurrentFormEnvironment(SYM_OUTPUT_PROC, runtime.$Stthe$Mnnull$Mnvalue$St), "断开连接", INT_MINUS_65536);
        runtime.setAndCoerceProperty$Ex(SYM_CONNECT_BUTTON, SYM_TEXT, "连接设备", SYM_TEXT_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_CONNECT_BUTTON, SYM_ENABLED, Boolean.FALSE, SYM_BOOLEAN_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_SCAN_BUTTON, SYM_VISIBLE, Boolean.TRUE, SYM_BOOLEAN_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_SEND_LAYOUT, SYM_VISIBLE, Boolean.FALSE, SYM_BOOLEAN_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_MESSAGE, SYM_VISIBLE, Boolean.FALSE, SYM_BOOLEAN_TYPE);
        // Timed sending stops with the link: its button is in the send layout hidden above.
        runtime.setAndCoerceProperty$Ex(SYM_CLOCK1, SYM_TIMER_ENABLED, Boolean.FALSE, SYM_BOOLEAN_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_TIMER_SEND_BUTTON, SYM_TEXT, "开始定时发送", SYM_TEXT_TYPE);
        return runtime.callComponentMethod(SYM_INFO_DIALOG1, SYM_SHOW_ALERT, LList.list1("连接已断开！"), LOC_TEXT_807345);
    }

    /**
     * Sanitizes all three arguments but keeps only the list of written strings, then logs each one
     * through deviceSendProc.
     */
    public Object BluetoothLE1$StringsWritten(Object serviceUuid, Object characteristicUuid, Object stringValues) throws Throwable {
        runtime.sanitizeComponentData(serviceUuid);
        runtime.sanitizeComponentData(characteristicUuid);
        Object sanitizedValues = runtime.sanitizeComponentData(stringValues);
        runtime.setThisForm();
        return runtime.yailForEach(deviceSendProc, sanitizedValues instanceof Package ? runtime.signalRuntimeError(strings.stringAppend("变量 ", runtime.getDisplayRepresentation(SYM_STRING_VALUES_VAR), " 未定义"), "运行错误") : sanitizedValues);
    }

    /**
     * Logs one written string as a fixed prefix joined with the item, in colour 0xFF0000FF,
     * through p$输出.
     */
    public static Object deviceSendItem(Object $列表项) throws Throwable {
        return Scheme.applyToArgs.apply3(runtime.lookupGlobalVarInCurrentFormEnvironment(SYM_OUTPUT_PROC, runtime.$Stthe$Mnnull$Mnvalue$St), runtime.callYailPrimitive(strings.string$Mnappend, LList.list2("发送数据：", $列表项 instanceof Package ? runtime.signalRuntimeError(strings.stringAppend("变量 ", runtime.getDisplayRepresentation(SYM_LIST_ITEM_VAR), " 未定义"), "运行错误") : $列表项), LOC_JOIN_TEXT_815260, "join"), INT_MINUS_16776961);
    }

    /**
     * Same shape as StringsWritten, but each received string goes to deviceReceiveProc.
     */
    public Object BluetoothLE1$StringsReceived(Object serviceUuid, Object characteristicUuid, Object stringValues) throws Throwable {
        runtime.sanitizeComponentData(serviceUuid);
        runtime.sanitizeComponentData(characteristicUuid);
        Object sanitizedValues = runtime.sanitizeComponentData(stringValues);
        runtime.setThisForm();
        return runtime.yailForEach(deviceReceiveProc, sanitizedValues instanceof Package ? runtime.signalRuntimeError(strings.stringAppend("变量 ", runtime.getDisplayRepresentation(SYM_STRING_VALUES_VAR), " 未定义"), "运行错误") : sanitizedValues);
    }

    /**
     * Logs one received string as a fixed prefix joined with the item, in colour 0xFF000000,
     * through p$输出.
     */
    public static Object deviceReceiveItem(Object $列表项) throws Throwable {
        return Scheme.applyToArgs.apply3(runtime.lookupGlobalVarInCurrentFormEnvironment(SYM_OUTPUT_PROC, runtime.$Stthe$Mnnull$Mnvalue$St), runtime.callYailPrimitive(strings.string$Mnappend, LList.list2("收到数据：", $列表项 instanceof Package ? runtime.signalRuntimeError(strings.stringAppend("变量 ", runtime.getDisplayRepresentation(SYM_LIST_ITEM_VAR), " 未定义"), "运行错误") : $列表项), LOC_JOIN_TEXT_823452, "join"), INT_MINUS_16777216);
    }

    /**
     * The clock starts disabled and does not fire when TimerAlwaysFires is FALSE; AfterTextInput
     * enables it.
     */
    static Object setClockProperties() throws Throwable {
        runtime.setAndCoerceProperty$Ex(SYM_CLOCK1, SYM_TIMER_ALWAYS_FIRES, Boolean.FALSE, SYM_BOOLEAN_TYPE);
        return runtime.setAndCoerceProperty$Ex(SYM_CLOCK1, SYM_TIMER_ENABLED, Boolean.FALSE, SYM_BOOLEAN_TYPE);
    }

    static Object setClockPropertiesAlt() throws Throwable {
        runtime.setAndCoerceProperty$Ex(SYM_CLOCK1, SYM_TIMER_ALWAYS_FIRES, Boolean.FALSE, SYM_BOOLEAN_TYPE);
        return runtime.setAndCoerceProperty$Ex(SYM_CLOCK1, SYM_TIMER_ENABLED, Boolean.FALSE, SYM_BOOLEAN_TYPE);
    }

    /**
     * Each tick sends the current timed text through p$发送数据, exactly like a send-button press with
     * that text.
     */
    public Object 计时器1$Timer() throws Throwable {
        runtime.setThisForm();
        return Scheme.applyToArgs.apply2(runtime.lookupGlobalVarInCurrentFormEnvironment(SYM_SEND_DATA_PROC, runtime.$Stthe$Mnnull$Mnvalue$St), runtime.lookupGlobalVarInCurrentFormEnvironment(SYM_GLOBAL_TIMER_TEXT, runtime.$Stthe$Mnnull$Mnvalue$St));
    }

    /**
     * Sets the location sensor's TimeInterval to 10000.
     */
    static Object setLocationProperties() throws Throwable {
        return runtime.setAndCoerceProperty$Ex(SYM_LOCATION_SENSOR1, SYM_TIME_INTERVAL, INT_10000, SYM_NUMBER_TYPE);
    }

    static Object setLocationPropertiesAlt() throws Throwable {
        return runtime.setAndCoerceProperty$Ex(SYM_LOCATION_SENSOR1, SYM_TIME_INTERVAL, INT_10000, SYM_NUMBER_TYPE);
    }

    /**
     * Starts timed sending. It stores the dialog response as the timed text and sets TimerInterval
     * to floor(interval text × 1000). For example, an interval of "1.5" gives 1500 and "2" gives
     * 2000, while a non-numeric interval fails in the multiplication. It then enables the clock
     * and switches the button to its stop text.
     */
    public Object 信息对话框1$AfterTextInput(Object response) throws Throwable {
        Object sanitizedResponse = runtime.sanitizeComponentData(response);
        runtime.setThisForm();
        runtime.addGlobalVarToCurrentFormEnvironment(SYM_GLOBAL_TIMER_TEXT, sanitizedResponse instanceof Package ? runtime.signalRuntimeError(strings.stringAppend("变量 ", runtime.getDisplayRepresentation(SYM_RESPONSE_VAR), " 未定义"), "运行错误") : sanitizedResponse);
        runtime.setAndCoerceProperty$Ex(SYM_CLOCK1, SYM_TIMER_INTERVAL, runtime.callYailPrimitive(runtime.yail$Mnfloor, LList.list1(runtime.callYailPrimitive(MultiplyOp.$St, LList.list2(runtime.getProperty$1(SYM_INTERVAL_TIME, SYM_TEXT), INT_1000), LOC_NUMBER_CALL_946403, "*")), LOC_NUMBER_946427, "floor"), SYM_NUMBER_TYPE);
        runtime.setAndCoerceProperty$Ex(SYM_CLOCK1, SYM_TIMER_ENABLED, Boolean.TRUE, SYM_BOOLEAN_TYPE);
        return runtime.setAndCoerceProperty$Ex(SYM_TIMER_SEND_BUTTON, SYM_TEXT, "停止定时发送", SYM_TEXT_TYPE);
    }

    /**
     * The FALSE default can never be identical to a component, so dispatchEvent's identity check
     * fails for unbound names.
     */
    public Object lookupInFormEnvironment(Symbol name) {
        return lookupInFormEnvironment(name, Boolean.FALSE);
    }

    /**
     * The null default is what dispatchEvent tests for to decide that no generic handler exists.
     */
    public Object lookupInGlobalVarEnvironment(Symbol name) {
        return lookupInGlobalVarEnvironment(name, null);
    }

    @Override
    public void run() {
        Throwable thrown;
        CallContext callContext = CallContext.getInstance();
        Consumer consumer = callContext.consumer;
        callContext.consumer = VoidConsumer.instance;
        try {
            run(callContext);
            thrown = null;
        } catch (Throwable th) {
            thrown = th;
        }
        ModuleBody.runCleanup(callContext, thrown, consumer);
    }

    /**
     * Concatenates the names of the given symbols into one new symbol; for example, symbols a and
     * bc give abc. Names are collected in reverse and reversed in place before joining, and any
     * non-symbol argument raises WrongType.
     */
    public static SimpleSymbol symbolAppend(Object[] argsArray) throws Throwable {
        LList names = LList.Empty;
        Object iter = LList.makeList(argsArray, 0);
        while (iter != LList.Empty) {
            Pair pair;
            try {
                pair = (Pair) iter;
            } catch (ClassCastException e) {
                throw new WrongType(e, "arg0", -2, iter);
            }
            iter = pair.getCdr();
            Object car = pair.getCar();
            Symbol symbol;
            try {
                symbol = (Symbol) car;
            } catch (ClassCastException e) {
                throw new WrongType(e, "symbol->string", 1, car);
            }
            names = Pair.make(misc.symbol$To$String(symbol), names);
        }
        Object joined = Scheme.apply.apply2(strings.string$Mnappend, LList.reverseInPlace(names));
        CharSequence sequence;
        try {
            sequence = (CharSequence) joined;
        } catch (ClassCastException e) {
            throw new WrongType(e, "string->symbol", 1, joined);
        }
        return misc.string$To$Symbol(sequence);
    }

    /**
     * Returns null.
     */
    static Object nullValue() {
        return null;
    }

    /**
     * The unchecked cast to T lets a checked Throwable be thrown without declaring it. The method
     * never returns normally, so callers write throw rethrow(th) only to satisfy the compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
