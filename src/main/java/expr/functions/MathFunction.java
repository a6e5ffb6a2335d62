package expr.functions;

import net.objecthunter.exp4j.function.Function;

/**
 * A named function of the expression language, built on exp4j's Function: a name alone takes one
 * argument, as in sqrt(9) giving 3.0.
 */
public abstract class MathFunction extends Function {

    public MathFunction(String name, int numArguments) {
        super(name, numArguments);
    }

    public MathFunction(String name) {
        super(name);
    }
}
