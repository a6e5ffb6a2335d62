package net.objecthunter.exp4j.function;

/**
 * Raises the first argument to the power of the second: pow(2, 10) gives 1024.0.
 */
final class PowFunction extends Function {

    PowFunction(String function, int numArguments) {
        super(function, numArguments);
    }

    @Override
    public double apply(double... args) {
        return Math.pow(args[0], args[1]);
    }
}
