// Stands in for the measurement library's script evaluator.
package measurement;

import app.core2.SymbolScope;

public interface ScriptEvaluator {
    ScriptValue evaluate(SymbolScope scope, ScriptValue value);
}
