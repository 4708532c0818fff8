// Stands in for the measurement library's control-flow value (break, continue, return) of its script interpreter.
package measurement;

public interface ControlFlowValue extends ScriptValue {
}
