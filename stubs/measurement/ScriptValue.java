// Stands in for the measurement library's script value type.
package measurement;

public interface ScriptValue {
    ScriptValue UNDEFINED = new ScriptValue() {
    };
}
