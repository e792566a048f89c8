// Stand-in for AutoConfig's ConfigData: the marker interface of a config class that AutoConfig can register.
package me.shedaniel.autoconfig;

public interface ConfigData {
}
