/*
 * Holds one instance of each built-in math function in a fixed array built once at class load, and
 * maps a function name to its instance by exact, case-sensitive string comparison. Every lookup
 * returns the same object, so all callers share these instances. Unknown names, including
 * differently cased ones such as "Sin", give null.
 */
package net.objecthunter.exp4j.function;

public class FunctionRegistry {


    /**
     * The slots are not in name order: ceil is at 10, floor at 11, log10 at 19 and log2 at 20, so
     * getFunction must use the same indexes as the initializer.
     */
    private static final Function[] functions;

    static {
        functions = new Function[21];

        functions[0] = new SinFunction("sin");
        functions[1] = new CosFunction("cos");
        functions[2] = new TanFunction("tan");
        functions[3] = new LogFunction("log");
        functions[20] = new Log2Function("log2");
        functions[19] = new Log10Function("log10");
        functions[4] = new Log1pFunction("log1p");
        functions[5] = new AbsFunction("abs");
        functions[6] = new AcosFunction("acos");
        functions[7] = new AsinFunction("asin");
        functions[8] = new AtanFunction("atan");
        functions[9] = new CbrtFunction("cbrt");
        functions[11] = new FloorFunction("floor");
        functions[12] = new SinhFunction("sinh");
        functions[13] = new SqrtFunction("sqrt");
        functions[14] = new TanhFunction("tanh");
        functions[15] = new CoshFunction("cosh");
        functions[10] = new CeilFunction("ceil");
        // pow is the only entry given 2 as a second constructor argument; exp and expm1 pass 1,
        // and the rest pass only a name.
        functions[16] = new PowFunction("pow", 2);
        functions[17] = new ExpFunction("exp", 1);
        functions[18] = new Expm1Function("expm1", 1);
    }

    /**
     * A null name throws NullPointerException at the first equals call; a name such as "floor"
     * walks the chain until it matches and returns slot 11.
     */
    public static Function getFunction(String name) {

        if (name.equals("sin")) {
            return functions[0];
        } else if (name.equals("cos")) {
            return functions[1];
        } else if (name.equals("tan")) {
            return functions[2];
        } else if (name.equals("asin")) {
            return functions[7];
        } else if (name.equals("acos")) {
            return functions[6];
        } else if (name.equals("atan")) {
            return functions[8];
        } else if (name.equals("sinh")) {
            return functions[12];
        } else if (name.equals("cosh")) {
            return functions[15];
        } else if (name.equals("tanh")) {
            return functions[14];
        } else if (name.equals("abs")) {
            return functions[5];
        } else if (name.equals("log")) {
            return functions[3];
        } else if (name.equals("log10")) {
            return functions[19];
        } else if (name.equals("log2")) {
            return functions[20];
        } else if (name.equals("log1p")) {
            return functions[4];
        } else if (name.equals("ceil")) {
            return functions[10];
        } else if (name.equals("floor")) {
            return functions[11];
        } else if (name.equals("sqrt")) {
            return functions[13];
        } else if (name.equals("cbrt")) {
            return functions[9];
        } else if (name.equals("pow")) {
            return functions[16];
        } else if (name.equals("exp")) {
            return functions[17];
        } else if (name.equals("expm1")) {
            return functions[18];
        } else {
            return null;
        }
    }
}
