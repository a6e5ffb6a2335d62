/*
 * Returns the floor of its first argument, so -2.5 gives -3.0.
 */
package net.objecthunter.exp4j.function;

final class FloorFunction extends Function {

    FloorFunction(String function) {
        super(function);
    }

    @Override
    public double apply(double... args) {
        return Math.floor(args[0]);
    }
}
