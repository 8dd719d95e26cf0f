/*
 * Abstract base for GenericFacadeCustom; it adds no state and no bodies, so a concrete subclass
 * must implement the whole interface. It inherits the CRUD methods as abstract and restates the
 * listing and counting methods here.
 */
package qcs.persistence.template.facade.impl;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

import qcs.annotations.desenv.Alteracao;
import qcs.annotations.desenv.Criacao;
import qcs.annotations.desenv.InformacoesDesenvolvimento;
import qcs.annotations.desenv.InformacoesDesenvolvimento.Autores;
import qcs.annotations.desenv.Projeto.NomeProjeto;
import qcs.persistence.hibernate.exception.InfrastructureException;
import qcs.persistence.template.facade.GenericFacadeCustom;

/**
 * Implementação Genérica de uma Facade.
 */
@Criacao(
		objetivo = "Criar uma classe genérica para base do desenvolvimento de EJBs",
		info = @InformacoesDesenvolvimento(
				data = "14/01/2010",
				projeto = NomeProjeto.QcsFWBase_Desenvolvimento,
				autor = Autores.HELIO_CARVALHO)
)
@Alteracao(
		solicitante = Autores.SOLANGE_ALBUQUERQUE,
		descricao = "Incluir anotações e comentários",
		info = @InformacoesDesenvolvimento(
					data = "14/01/2010",
					projeto = NomeProjeto.QcsFWBase_Atendesolicitação,
					autor = Autores.HELIO_CARVALHO)
)
public abstract class GenericFacadeCustomImpl<T, ID extends Serializable> implements GenericFacadeCustom<T, ID> {
	
	/**
	 * The abstract redeclaration only repeats the interface signature, including its
	 * InfrastructureException, and forces nothing beyond it.
	 */
	public abstract Collection<T> listar(int primeiraLinha,
			int qtdeLinhasPorPagina, String campoOrdenacao,
			boolean ordenacaoCrescente) throws InfrastructureException;
	
	/**
	 * No throws clause, as in the interface, so an override may raise only unchecked exceptions.
	 */
	public abstract Collection<T> listarComFiltro(
			Map<String, Object> filtro, int primeiraLinha,
			int qtdeLinhasPorPagina, String campoOrdenacao,
			boolean ordenacaoCrescente);
	
	/**
	 * Row counts are typed String in this contract, so a caller that needs a number must parse the
	 * returned text.
	 */
	public abstract String getQuantidadeLinhas() throws InfrastructureException;
	
	public abstract String getQuantidadeLinhasComFiltro(
			Map<String, String> mapeamento, Map<String, Object> filtro)
			throws InfrastructureException;

}
