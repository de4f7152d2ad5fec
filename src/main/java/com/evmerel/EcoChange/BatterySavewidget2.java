package com.evmerel.EcoChange;

/**
 * The large widget, with the flower that follows the level. It starts and stops the service as
 * the small one does; BatteryChangeService draws it.
 */
public class BatterySavewidget2 extends BatterySavewidget1 {
}
