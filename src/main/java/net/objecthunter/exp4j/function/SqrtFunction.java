/*
 * Square root via Math.sqrt of the first argument; a negative argument gives NaN, not an
 * exception.
 */
package net.objecthunter.exp4j.function;

/**
 * Square root: sqrt(9) gives 3.0.
 */
final class SqrtFunction extends Function {

    SqrtFunction(String function) {
        super(function);
    }

    @Override
    public double apply(double... args) {
        return Math.sqrt(args[0]);
    }
}
