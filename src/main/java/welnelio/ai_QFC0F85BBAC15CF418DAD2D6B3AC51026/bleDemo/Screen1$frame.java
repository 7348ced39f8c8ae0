/*
 * Routes every ModuleMethod call of Screen1 by arity and selector to the Screen1 code for that
 * selector. Zero-argument selectors cover the signature, definitions, constant getters, property
 * setter pairs and event handlers. Selectors with one to four arguments cover the form's
 * environment and event bookkeeping, helper procedures and the Bluetooth data events. Instance
 * members are reached through the Screen1 object held in $main, while static members need no
 * instance. Selectors not listed for an arity go to ModuleBody's own handling.
 */
package welnelio.ai_QFC0F85BBAC15CF418DAD2D6B3AC51026.bleDemo;

import com.google.appinventor.components.runtime.Component;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.mapping.Symbol;
import gnu.mapping.Values;

/**
 * The frame every ModuleMethod of Screen1 is bound to: each selector runs the Screen1 code of its
 * role, as the constructor of Screen1 numbers them. Property thunks come in pairs (init, thunk)
 * that run the two copies of a component's property setter.
 */
public class Screen1$frame extends ModuleBody {
  /**
   * The Screen1 this frame serves. It must be set before any selector that calls an instance
   * member is applied.
   */
  Screen1 $main;

  @Override
  public Object apply0(ModuleMethod method) throws Throwable {
    // Property selectors come in pairs, such as 38 and 39 for the scan button, which are the init
    // and thunk copies of one setter. The selector right after some pairs is that component's
    // event handler, for example 40 for the scan button's Click.
    switch (method.selector) {
      case 3: return $main.$signature();
      case 20: return Screen1.nullValue();
      // $define returns nothing, so the frame supplies Values.empty as the result.
      case 21: $main.$define(); return Values.empty;
      case 22: return Screen1.serviceUuid();
      case 23: return Screen1.notifyUuid();
      case 24: return Screen1.writeUuid();
      case 27: return Screen1.charToAsciiProcedure();
      case 30: return Screen1.createLabelProcedure();
      case 33: return Screen1.sendDataProcedure();
      case 34: return Screen1.emptyString();
      case 35: return Screen1.setFormProperties();
      case 36: return Screen1.setHorizontalLayout1Properties();
      case 37: return Screen1.setHorizontalLayout1PropertiesAlt();
      case 38: return Screen1.setScanButtonProperties();
      case 39: return Screen1.setScanButtonPropertiesAlt();
      case 40: return $main.扫描$Click();
      case 41: return Screen1.setConnectButtonProperties();
      case 42: return Screen1.setConnectButtonPropertiesAlt();
      case 43: return $main.连接$Click();
      case 44: return Screen1.setListViewProperties();
      case 45: return Screen1.setListViewPropertiesAlt();
      case 46: return $main.列表显示框1$AfterPicking();
      case 47: return Screen1.setMessageArrangementProperties();
      case 48: return Screen1.setMessageArrangementPropertiesAlt();
      case 49: return Screen1.setSendLayoutProperties();
      case 50: return Screen1.setSendLayoutPropertiesAlt();
      case 51: return Screen1.setHorizontalLayout5Properties();
      case 52: return Screen1.setHorizontalLayout5PropertiesAlt();
      case 53: return Screen1.setMessageInputProperties();
      case 54: return Screen1.setMessageInputPropertiesAlt();
      case 55: return Screen1.setSendButtonProperties();
      case 56: return Screen1.setSendButtonPropertiesAlt();
      case 57: return $main.发送$Click();
      case 58: return Screen1.setHorizontalLayout8Properties();
      case 59: return Screen1.setHorizontalLayout8PropertiesAlt();
      case 60: return Screen1.setHexCheckBoxProperties();
      case 61: return Screen1.setHexCheckBoxPropertiesAlt();
      case 62: return Screen1.setIntervalBoxProperties();
      case 63: return Screen1.setIntervalBoxPropertiesAlt();
      case 64: return Screen1.setTimerSendButtonProperties();
      case 65: return Screen1.setTimerSendButtonPropertiesAlt();
      case 66: return $main.定时发送$Click();
      case 67: return Screen1.setBluetoothProperties();
      case 68: return Screen1.setBluetoothPropertiesAlt();
      case 69: return $main.BluetoothLE1$DeviceFound();
      case 70: return $main.BluetoothLE1$Connected();
      case 71: return $main.BluetoothLE1$Disconnected();
      case 76: return Screen1.setClockProperties();
      case 77: return Screen1.setClockPropertiesAlt();
      case 78: return $main.计时器1$Timer();
      case 79: return Screen1.setLocationProperties();
      case 80: return Screen1.setLocationPropertiesAlt();
      default: return super.apply0(method);
    }
  }

  @Override
  public Object apply1(ModuleMethod method, Object arg) throws Throwable {
    // Selectors whose Screen1 method returns void answer Values.empty. Symbol arguments are cast,
    // so another kind of value throws ClassCastException.
    switch (method.selector) {
      case 4: $main.androidLogForm(arg); return Values.empty;
      // Selectors 6 and 10 also appear in apply2. Their one-argument forms look a name up without
      // a default value.
      case 6: return $main.lookupInFormEnvironment((Symbol) arg);
      // The Java boolean is boxed as a canonical Boolean for the blocks.
      case 8: return Boolean.valueOf($main.isBoundInFormEnvironment((Symbol) arg));
      case 10: return $main.lookupInGlobalVarEnvironment((Symbol) arg);
      case 15: $main.addToFormDoAfterCreation(arg); return Values.empty;
      case 16: $main.sendError(arg); return Values.empty;
      case 17: $main.processException(arg); return Values.empty;
      case 25: return Screen1.charToAscii(arg);
      case 26: return Screen1.charToAsciiAlt(arg);
      case 31: return Screen1.buildHexString(arg);
      case 32: return Screen1.buildHexStringAlt(arg);
      case 72: return Screen1.deviceSendItem(arg);
      case 74: return Screen1.deviceReceiveItem(arg);
      case 81: return $main.信息对话框1$AfterTextInput(arg);
      default: return super.apply1(method, arg);
    }
  }

  @Override
  public Object apply2(ModuleMethod method, Object arg1, Object arg2) throws Throwable {
    switch (method.selector) {
      case 5: $main.addToFormEnvironment((Symbol) arg1, arg2); return Values.empty;
      // The two-argument lookups pass the second argument as the default value for an unbound
      // name.
      case 6: return $main.lookupInFormEnvironment((Symbol) arg1, arg2);
      case 9: $main.addToGlobalVarEnvironment((Symbol) arg1, arg2); return Values.empty;
      case 10: return $main.lookupInGlobalVarEnvironment((Symbol) arg1, arg2);
      case 12: $main.addToEvents(arg1, arg2); return Values.empty;
      case 14: $main.addToGlobalVars(arg1, arg2); return Values.empty;
      case 19: return $main.lookupHandler(arg1, arg2);
      case 28: return Screen1.createLabel(arg1, arg2);
      case 29: return Screen1.createLabelAlt(arg1, arg2);
      default: return super.apply2(method, arg1, arg2);
    }
  }

  @Override
  public Object apply3(ModuleMethod method, Object arg1, Object arg2, Object arg3) throws Throwable {
    switch (method.selector) {
      // The Bluetooth written and received events take three arguments, matching the service UUID,
      // characteristic UUID and values of the response handler.
      case 73: return $main.BluetoothLE1$StringsWritten(arg1, arg2, arg3);
      case 75: return $main.BluetoothLE1$StringsReceived(arg1, arg2, arg3);
      default: return super.apply3(method, arg1, arg2, arg3);
    }
  }

  @Override
  public Object apply4(ModuleMethod method, Object arg1, Object arg2, Object arg3, Object arg4)
      throws Throwable {
    switch (method.selector) {
      case 13: $main.addToComponents(arg1, arg2, arg3, arg4); return Values.empty;
      case 18:
        // The casts require a Component, two Strings and an Object array. The boolean result of
        // dispatching is boxed for the caller.
        return Boolean.valueOf($main.dispatchEvent((Component) arg1, (String) arg2, (String) arg3, (Object[]) arg4));
      default: return super.apply4(method, arg1, arg2, arg3, arg4);
    }
  }
}
