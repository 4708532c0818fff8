/*
 * In the cipher role, the fields hold the algorithm name, the charset, the transformation and the
 * key string, and each decrypt call derives the key anew. In the scope role, locals and constants
 * are this scope's own maps and parent links to the enclosing scope. lookup, assign and isDefined
 * walk outward along that chain, while define acts only on the current scope. child nests a new
 * scope that shares the evaluator, and evaluateBlock runs statements in order.
 */
package app.core2;

import java.io.Serializable;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import measurement.ControlFlowValue;
import measurement.ScriptArray;
import measurement.ScriptEvaluator;
import measurement.ScriptValue;

/**
 * This class has two roles, chosen by constructor. The String constructor makes an AES decryptor
 * and the other makes a variable scope for a ScriptEvaluator. Each method casts the untyped fields
 * to its own role, so calling a method of the other role throws ClassCastException.
 */
public final class SymbolScope {
   public Object parent;
   public Object interpreter;
   public Serializable constants;
   public Serializable locals;

   public SymbolScope(String key) {
      this.interpreter = "AES";
      this.locals = "UTF-8";
      // This builds the full transformation string "AES/ECB/PKCS5Padding" from the algorithm name
      // held in interpreter.
      this.constants = ((String) this.interpreter) + "/ECB/PKCS5Padding";
      this.parent = key;
   }

   public SymbolScope(SymbolScope symbolScope, ScriptEvaluator evaluator) {
      this.locals = new HashMap<>();
      this.constants = new HashMap<>();
      this.parent = symbolScope;
      this.interpreter = evaluator;
   }

   /**
    * On any failure the stack trace is printed and an empty string is returned, so a failure looks
    * the same as empty plaintext.
    */
   public final String decryptString(byte[] data) {
      String result = "";
      try {
         Cipher instance = Cipher.getInstance((String) this.constants);
         instance.init(Cipher.DECRYPT_MODE, buildKey());
         result = new String(instance.doFinal(data), (String) this.locals);
      } catch (Exception e) {
         e.printStackTrace();
      }
      return result;
   }

   /**
    * A failure yields an empty array instead of an exception.
    */
   public final byte[] decryptBytes(byte[] data) {
      byte[] decrypted = new byte[0];
      try {
         Cipher instance = Cipher.getInstance((String) this.constants);
         instance.init(Cipher.DECRYPT_MODE, buildKey());
         decrypted = instance.doFinal(data);
      } catch (Exception e) {
         e.printStackTrace();
      }
      return decrypted;
   }

   // AES key: first 16 bytes of the SHA-1 digest of the key string
   public final SecretKey buildKey() {
      byte[] bytes = new byte[0];
      try {
         // The key string is encoded as UTF-8 before hashing, and 16 bytes make an AES-128 key. If
         // this fails, the empty array reaches SecretKeySpec, which rejects an empty key with
         // IllegalArgumentException.
         bytes = ((String) this.parent).getBytes((String) this.locals);
         bytes = MessageDigest.getInstance("SHA-1").digest(bytes);
         bytes = Arrays.copyOf(bytes, 16);
      } catch (Exception e) {
         e.printStackTrace();
      }
      return new SecretKeySpec(bytes, (String) this.interpreter);
   }

   public final SymbolScope child() {
      // The child's parent is this scope and it shares the same evaluator; its own maps start
      // empty.
      return new SymbolScope(this, (ScriptEvaluator) this.interpreter);
   }

   public final ScriptValue evaluateExpression(ScriptValue value) {
      return ((ScriptEvaluator) this.interpreter).evaluate(this, value);
   }

   public final ScriptValue evaluateBlock(ScriptArray block) {
      Iterator<Integer> it = block.indices();
      // An empty block returns UNDEFINED. Otherwise the result is the last value evaluated, or the
      // first ControlFlowValue, which ends the loop early and is handed back to the caller.
      ScriptValue result = ScriptValue.UNDEFINED;
      for (; it.hasNext(); ) {
         result = ((ScriptEvaluator) this.interpreter).evaluate(this, block.get(it.next()));
         if (result instanceof ControlFlowValue) {
            break;
         }
      }
      return result;
   }

   /**
    * Checks locals, then each parent in turn. A name found nowhere throws
    * IllegalArgumentException, for example "x is not defined".
    */
   public final ScriptValue lookup(String name) {
      if (((Map) this.locals).containsKey(name)) {
         return (ScriptValue) ((Map) this.locals).get(name);
      }
      SymbolScope symbolScope = (SymbolScope) this.parent;
      if (symbolScope == null) {
         throw new IllegalArgumentException(String.format("%s is not defined", name));
      }
      return symbolScope.lookup(name);
   }

   public final void define(String name, ScriptValue value) {
      // Names held in constants are left unchanged without any error. A null value removes the
      // local binding, which makes a parent's binding of the same name visible again.
      if (((Map) this.constants).containsKey(name)) {
         return;
      }
      if (value == null) {
         ((Map) this.locals).remove(name);
      } else {
         ((Map) this.locals).put(name, value);
      }
   }

   public final void assign(String name, ScriptValue value) {
      // A name that is not local but is defined in an ancestor is updated there, where that
      // scope's own constants check applies. Otherwise the name is set or removed in this scope,
      // subject to the same constants check as define.
      if (!((Map) this.locals).containsKey(name)) {
         SymbolScope symbolScope = (SymbolScope) this.parent;
         if (!(symbolScope == null || !symbolScope.isDefined(name))) {
            ((SymbolScope) this.parent).assign(name, value);
            return;
         }
      }
      if (!((Map) this.constants).containsKey(name)) {
         if (value == null) {
            ((Map) this.locals).remove(name);
         } else {
            ((Map) this.locals).put(name, value);
         }
      }
   }

   /**
    * Only locals count, so a name that appears only in constants is reported as undefined.
    */
   public final boolean isDefined(String name) {
      if (((Map) this.locals).containsKey(name)) {
         return true;
      }
      SymbolScope symbolScope = (SymbolScope) this.parent;
      if (symbolScope != null) {
         return symbolScope.isDefined(name);
      }
      return false;
   }
}
