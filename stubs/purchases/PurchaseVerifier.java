// Stands in for the measurement library's script evaluator (not app.controller.PurchaseVerifier).
package purchases;

import app.core2.SymbolScope;
import measurement.ScriptValue;

public interface PurchaseVerifier {
    ScriptValue evaluate(SymbolScope scope, ScriptValue value);
}
