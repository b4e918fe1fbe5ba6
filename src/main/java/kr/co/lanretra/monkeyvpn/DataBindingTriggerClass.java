package kr.co.lanretra.monkeyvpn;

/**
 * @deprecated
 * This class is not used anywhere in your app.
 * Because Data Binding needs to process all the modules of your app, instead of adding a dummy reference, we generate a class that has a direct reference.
 * Please ignore this class.
 */
public class DataBindingTriggerClass {
}
